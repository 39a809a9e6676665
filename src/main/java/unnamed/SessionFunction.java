/*
 * Function whose id picks an action: id 0 stores the received list as the details fragment's extra
 * items and rebuilds its items, and any other id does nothing but return Unit.
 */
package unnamed;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The details list's observer of the benchmark cards, shown after the stat cards.
 */
public final class SessionFunction implements Function1 {
	public final int id;
	public final Object target;

	public SessionFunction(int i, Object obj) {
		this.id = i;
		this.target = obj;
	}

	@Override
	public final Object invoke(Object obj) {
		int i = this.id;
		Object obj2 = this.target;
		switch (i) {
			case 0:
				DetailsFragment detailsFragment = (DetailsFragment) obj2;
				List list = (List) obj;
				// A null list throws here, before the fragment is changed.
				list.getClass();
				detailsFragment.extraItems = list;
				detailsFragment.updateItems();
				return Unit.INSTANCE;
		}
		return Unit.INSTANCE;
	}
}
