package unnamed;

import android.view.ViewGroup;

/** How an ItemAdapter maps its items to row types and builds the rows. */
public interface AdapterConfig {
    int viewTypeOf(Object item);

    BaseViewHolder create(ViewGroup parent, int viewType);
}
