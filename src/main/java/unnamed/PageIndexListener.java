/*
 * Callback told which n41.d item was selected and which index to set.
 */
package unnamed;

public interface PageIndexListener
{
    void onSelected(final n41.d item);

    void setIndex(final int index);
}
