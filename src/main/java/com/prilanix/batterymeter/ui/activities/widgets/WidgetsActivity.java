/*
 * Inflates the widgets screen, checks that its toolbar and widget container exist, binds them and
 * shows the layout, then gives the toolbar's navigation button a listener built with this
 * activity. If either view is absent, onCreate throws instead of running with a partial layout.
 */
package com.prilanix.batterymeter.ui.activities.widgets;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBindings;

import com.prilanix.batterymeter.R;
import com.google.android.material.appbar.MaterialToolbar;

import unnamed.ActivityWidgetsBinding;
import unnamed.BaseActivity;
import unnamed.NavigationClickListener;

public final class WidgetsActivity extends BaseActivity {

    public ActivityWidgetsBinding binding;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent and without attaching, so the returned view is the layout root
        // itself and can be passed to setContentView.
        View view = getLayoutInflater().inflate(R.layout.activity_widgets, null, false);
        // Id of the view reported if binding fails
        int missingId = R.id.toolbar;
        MaterialToolbar toolbar = (MaterialToolbar) ViewBindings.findChildViewById(view, R.id.toolbar);
        if (toolbar != null) {
            missingId = R.id.widgetContainer;
            if ((FragmentContainerView) ViewBindings.findChildViewById(view, R.id.widgetContainer) != null) {
                LinearLayout root = (LinearLayout) view;
                binding = new ActivityWidgetsBinding(root, toolbar);
                setContentView(root);

                ((MaterialToolbar) binding.toolbar).setNavigationOnClickListener(new NavigationClickListener(3, this));
                return;
            }
        }
        // Reached only when a lookup returned null; missingId holds the last id checked, so once
        // the toolbar is found a failure names the widget container.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }
}
