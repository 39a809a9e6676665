/*
 * Keeps a snapshot list of items and lets an AdapterConfig pick a view type for each item and
 * build its holder. Binding casts each item to Versioned and passes it, with any payloads, to the
 * holder. Each new list replaces the old one whole and refreshes every row.
 */
package unnamed;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** RecyclerView adapter over a list of Versioned items; the config picks and builds each row. */
public class ItemAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    public final AdapterConfig config;
    public List<Object> items = Collections.emptyList();

    public ItemAdapter(AdapterConfig config) {
        this.config = config;
    }

    /**
     * Unlike the adapter callbacks, this checks bounds, so span lookups and click handlers get
     * null for a stale index or NO_POSITION (-1).
     */
    public final Object getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    public final void submitItems(List<?> list) {
        // The list is copied, so later changes to the caller's list do not reach the adapter
        // without a new submit.
        items = new ArrayList<Object>(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return config.viewTypeOf(items.get(position));
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return config.create(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.bind((Versioned) items.get(position));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {
        holder.bind((Versioned) items.get(position), payloads);
    }
}
