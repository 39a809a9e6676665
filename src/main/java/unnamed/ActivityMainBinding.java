/*
 * Inflates activity_main and binds its toolbar, fragment container and bottom navigation. Both
 * inflate overloads end in bind, which finds each required child by id and throws if any is
 * missing. A binding therefore only exists when all three views were found and the root is a
 * LinearLayout.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.prilanix.batterymeter.R;

/** View binding of layout activity_main (MainActivity). */
public final class ActivityMainBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final MaterialToolbar toolbar;
    public final FrameLayout fragmentContainer;
    public final BottomNavigationView bottomNavigation;

    /**
     * Private, so instances come only from inflate or bind, which have checked the views.
     */
    private ActivityMainBinding(LinearLayout rootView, MaterialToolbar toolbar, FrameLayout fragmentContainer,
            BottomNavigationView bottomNavigation) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.fragmentContainer = fragmentContainer;
        this.bottomNavigation = bottomNavigation;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The view is always inflated with attachToParent false and added by hand afterwards. The
     * parent still supplies layout params during inflation. If attachToParent is true, parent must
     * not be null, or addView throws NullPointerException.
     */
    public static ActivityMainBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up the children one by one in a fixed order: toolbar, then fragmentContainer, then
     * bottomNavigation. It stops at the first one that is missing.
     */
    public static ActivityMainBinding bind(View rootView) {
        // id is reassigned before each lookup, so when a lookup fails the exception names exactly
        // that missing view. For example, if the toolbar is found but fragmentContainer is not, id
        // still holds R.id.fragmentContainer.
        int id = R.id.toolbar;
        MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
        if (toolbar != null) {
            id = R.id.fragmentContainer;
            FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
            if (fragmentContainer != null) {
                id = R.id.bottomNavigation;
                BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(rootView, id);
                if (bottomNavigation != null) {
                    // The cast assumes the layout's root is a LinearLayout; a different root type
                    // makes it throw ClassCastException.
                    return new ActivityMainBinding((LinearLayout) rootView, toolbar, fragmentContainer, bottomNavigation);
                }
            }
        }
        // A NullPointerException is thrown with the resource name of the first missing id, rather
        // than returning a half-filled binding.
        throw new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
    }
}
