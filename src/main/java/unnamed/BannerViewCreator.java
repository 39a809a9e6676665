/*
 * Creates an ItemViewHolder for each parent and ViewType, and binds every holder to an ItemAction
 * of kind 1 on the given DetailsFragment.
 */
package unnamed;

import android.view.ViewGroup;

public final class BannerViewCreator implements ah1 {
    public final DetailsFragment adapterFactory;

    public BannerViewCreator(DetailsFragment detailsFragment) {
        this.adapterFactory = detailsFragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ViewGroup parent = (ViewGroup) obj;
        ViewType viewType = (ViewType) obj2;
        parent.getClass();
        return new ItemViewHolder(parent, viewType, new ItemAction(1, this.adapterFactory));
    }
}
