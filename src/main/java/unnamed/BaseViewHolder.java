package unnamed;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import java.util.List;

/** A list row bound from its binding; subclasses fill it from one item. */
public abstract class BaseViewHolder<B extends ViewBinding> extends RecyclerView.ViewHolder {
    public final B binding;
    public final View view;
    public final Context context;

    public BaseViewHolder(B binding) {
        super(binding.getRoot());
        this.binding = binding;
        this.view = binding.getRoot();
        this.context = this.view.getContext();
    }

    public abstract void bind(Versioned item);

    // Rows without partial updates rebind the whole item.
    public void bind(Versioned item, List<Object> payloads) {
        bind(item);
    }
}
