package unnamed;

import android.view.View;

/** A stat card tap: hands the bound card to the holder's metric click handler. */
public final class ViewHolderClickListener implements View.OnClickListener {
    public final int kind;
    public final StatCardViewHolder holder;

    public ViewHolderClickListener(int kind, StatCardViewHolder holder) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        StatCardModel item = holder.item;
        if (item != null) {
            holder.listener.invoke(item);
        }
    }
}
