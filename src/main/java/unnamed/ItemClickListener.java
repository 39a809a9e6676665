/*
 * Turns a click on a bound style card into a listener call with the holder's item and the holder's
 * current adapter position.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.prilanix.batterymeter.views.viewholders.imageselection.ImageSelectionPreference;

/** A tap on a style card: the listener gets the card's item and position. */
public final class ItemClickListener implements View.OnClickListener {
    public final ImageSelectionPreference.Listener listener;
    public final int kind;
    public final ImagePreferenceViewHolder holder;

    public ItemClickListener(ImageSelectionPreference.Listener listener, int kind, ImagePreferenceViewHolder holder) {
        this.listener = listener;
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The position is read when the click happens, not when the row is bound, because items
        // can move after binding. A holder being removed reports NO_POSITION, and the click is
        // then dropped.
        int position = holder.getBindingAdapterPosition();
        if (position == RecyclerView.NO_POSITION) return;
        listener.onItemClick(holder.getItem(), position);
    }
}
