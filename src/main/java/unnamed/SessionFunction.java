package unnamed;

import android.util.Log;

import java.util.List;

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
				// A null list throws. Otherwise it replaces extraItems before updateItems runs.
				list.getClass();
				detailsFragment.extraItems = list;
				detailsFragment.updateItems();
				return Unit.INSTANCE;
			default:
				SessionDataSerializer serializer = (SessionDataSerializer) obj2;
				DataCorruptionException corruptionException = (DataCorruptionException) obj;
				corruptionException.getClass();
				// Corrupted session data is logged and replaced with fresh data from a newly
				// generated session instead of failing.
				Log.w("FirebaseSessions", "CorruptionException in session data DataStore", corruptionException);
				return new SessionData(serializer.sessionGenerator.generate(null), null, null);
		}
	}
}
