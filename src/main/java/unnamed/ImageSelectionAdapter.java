/*
 * Shows a list of SessionRecord items as ImagePreferenceViewHolder cards, all sharing one
 * preference listener. The list starts empty and is replaced by assigning the field. Partial
 * rebinds hand their payloads to the holder, and holders are unbound when recycled.
 */
package unnamed;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prilanix.batterymeter.views.viewholders.imageselection.ImageSelectionPreference;

import java.util.Collections;
import java.util.List;

/** Rows of the image-selection preference, one card per style item. */
public final class ImageSelectionAdapter extends RecyclerView.Adapter<ImagePreferenceViewHolder> {
    public final ImageSelectionPreference.Listener listener;
    /**
     * Assigning a new list does not refresh the RecyclerView by itself, so the adapter must also
     * be notified of the change.
     */
    public List<? extends SessionRecord> items = Collections.emptyList();

    public ImageSelectionAdapter(ImageSelectionPreference.Listener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ImagePreferenceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ImagePreferenceViewHolder(parent, listener);
    }

    @Override
    public void onBindViewHolder(@NonNull ImagePreferenceViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public void onBindViewHolder(@NonNull ImagePreferenceViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Without payloads the full bind runs; otherwise the holder gets the payloads to update
        // the same item in part.
        if (payloads.isEmpty()) holder.bind(items.get(position));
        else holder.bind(items.get(position), payloads);
    }

    @Override
    public void onViewRecycled(@NonNull ImagePreferenceViewHolder holder) {
        // Each recycled holder is unbound before the RecyclerView can bind it to another position.
        holder.unbind();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
