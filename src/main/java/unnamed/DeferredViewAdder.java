package unnamed;

import android.view.View;
import android.view.ViewGroup;

// Inserts the child at the front of the parent once the observed view is attached or detached, then stops listening.
public final class DeferredViewAdder implements View.OnAttachStateChangeListener {
    public final ViewGroup parent;

    public final ViewHost.HostedView child;

    public DeferredViewAdder(ViewGroup viewGroup, ViewHost.HostedView hostedView) {
        this.parent = viewGroup;
        this.child = hostedView;
    }

    @Override // android.view.View.OnAttachStateChangeListener
    public final void onViewAttachedToWindow(View view) {
        parent.addView(child, 0);
        view.removeOnAttachStateChangeListener(this);
    }

    @Override // android.view.View.OnAttachStateChangeListener
    public final void onViewDetachedFromWindow(View view) {
        parent.addView(child, 0);
        view.removeOnAttachStateChangeListener(this);
    }
}
