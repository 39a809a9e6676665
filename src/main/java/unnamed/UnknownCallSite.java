/*
 * Describes a call site whose origin is unknown, using fixed placeholder names.
 */
package unnamed;

public final class UnknownCallSite extends CallSite {
    @Override public final String getClassName() { return "<unknown class>"; }
    @Override public final String getMethodName() { return "<unknown method>"; }
    /**
     * The file name is null and the line number is 0, so callers must handle both.
     */
    @Override public final String getFileName() { return null; }
    @Override public final int getLineNumber() { return 0; }
}
