/*
 * Abstract subtype of RecyclerItem that adds no members of its own.
 */
package unnamed;

public abstract class BaseRecyclerEntry extends RecyclerItem {
}
