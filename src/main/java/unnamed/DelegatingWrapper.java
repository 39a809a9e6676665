/*
 * Adds nothing to GeneratedBuilder; its one constructor passes the builder parent straight to the
 * superclass.
 */
package unnamed;

public final class DelegatingWrapper extends GeneratedBuilder
{
    public DelegatingWrapper(final BuilderParent builderParent) {
        super(builderParent);
    }
}
