/*
 * Interface that adds no members to ResultSink and serves only as a distinct type.
 */
package unnamed;

public interface ResultHandler extends ResultSink {}
