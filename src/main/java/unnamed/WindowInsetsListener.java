/*
 * One class serves three roles, each reading the single holder object differently. As a
 * QualifiedKey, it names the executor for a DefaultController built from a component container. As
 * an InsetsDispatcher, it caches the last insets and notifies listeners. As a List, it supplies
 * items shown on a settings view. Only the role matching the holder passed in works; any other
 * method fails its cast with ClassCastException.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public final class WindowInsetsListener implements ComponentFactory, EventBus.Callback, InsetsListener {
    public final Object holder;

    public WindowInsetsListener(Object obj) {
        this.holder = obj;
    }

    @Override // unnamed.ComponentFactory
    public Object create(ComponentContainer container) {
        QualifiedKey key = (QualifiedKey) this.holder;
        // Context, app key, heartbeat and label providers come straight from the container; only
        // the executor is looked up under the qualifier.
        return new DefaultController(container.get(Context.class), container.get(AppInfo.class).getKey(), container.getQualifiedProvider(QualifiedKey.of(Heartbeat.class)), container.getProvider(LabelProvider.class), (Executor) container.getQualified(key));
    }

    @Override // unnamed.InsetsListener
    public WindowInsetsWrapper onApplyWindowInsets(View view, WindowInsetsWrapper windowInsets) {
        InsetsDispatcher dispatcher = (InsetsDispatcher) this.holder;
        ArrayList<InsetsDispatcher.Listener> arrayList = dispatcher.listeners;
        WindowInsetsWrapper.Impl windowInsets2 = windowInsets.impl;
        // Both the visible insets and the insets ignoring visibility combine the same two inset
        // types. Change is judged against the dispatcher's last stored pair.
        InsetValues insets = InsetValues.combine(windowInsets2.getInsets(519), windowInsets2.getInsets(64));
        InsetValues stableInsets = InsetValues.combine(windowInsets2.getInsetsIgnoringVisibility(519), windowInsets2.getInsetsIgnoringVisibility(64));
        // Listeners are notified only when either set differs. The stored values are updated
        // first, so a listener reading the dispatcher sees the new ones.
        if (!insets.equals(dispatcher.insets) || !stableInsets.equals(dispatcher.stableInsets)) {
            dispatcher.insets = insets;
            dispatcher.stableInsets = stableInsets;
            // Runs from the end, so the last-added listener is called first. A listener removing
            // itself at its index does not cause others to be skipped.
            for (int i = arrayList.size() - 1; i >= 0; i--) {
                arrayList.get(i).onInsetsChanged(insets, stableInsets);
            }
        }
        // The insets are returned as received, so handlers further along still see them.
        return windowInsets;
    }

    @Override // unnamed.EventBus.Callback
    public void invoke(Object obj) {
        // The holder is passed to showItems as the list of items to display.
        List list = (List) this.holder;
        ((Settings3.SettingsView) obj).showItems(list);
    }
}
