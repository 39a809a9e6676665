/*
 * Two-argument factory that builds a ChargerCardView from a parent ViewGroup and a
 * ChargerCardListener, giving it a DetailsAction of kind 0 bound to the DetailsFragment. A null
 * parent throws NullPointerException.
 */
package unnamed;

import android.view.ViewGroup;

public final class ContentViewFactory implements Function2 {
    public final DetailsFragment receiver;

    public ContentViewFactory(DetailsFragment detailsFragment) {
        this.receiver = detailsFragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ViewGroup viewGroup = (ViewGroup) obj;
        ChargerCardListener chargerCardListener = (ChargerCardListener) obj2;
        viewGroup.getClass();
        return new ChargerCardView(viewGroup, chargerCardListener, new DetailsAction(0, this.receiver));
    }
}
