/*
 * Mutable holder of an AsyncSession reference and a ready flag, initially null and false.
 */
package unnamed;

public final class StatusHolder {
    public AsyncSession settings;
    public boolean ready;

    public StatusHolder() {
    }
}
