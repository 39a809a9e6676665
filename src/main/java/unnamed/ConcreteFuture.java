/*
 * Joins ParentFuture's behavior with the ChildFuture interface and adds no members.
 */
package unnamed;

public class ConcreteFuture extends ParentFuture implements ChildFuture {
}
