/*
 * Two-argument factory that builds a ViewGroupPresenter for a parent ViewGroup, configured with
 * ViewConfig(0, host).
 */
package unnamed;

import android.view.ViewGroup;

public final class ViewGroupFactory2 implements Function2 {

    public final DetailsFragment host;

    public ViewGroupFactory2(DetailsFragment detailsFragment) {
        this.host = detailsFragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ViewGroup parent = (ViewGroup) obj;
        ChargerCardListener cardListener = (ChargerCardListener) obj2;
        // Fails fast with NullPointerException on a null parent.
        parent.getClass();
        return new ViewGroupPresenter(parent, new ViewConfig(0, this.host));
    }
}
