/*
 * Three-argument Kotlin callback that takes a list, an Integer value and a state string, and
 * pushes all three into the detail view of the discharge detail activity it holds, once that
 * activity's binding is set.
 */
package unnamed;

import com.prilanix.batterymeter.ui.activities.history.DischargeDetailActivity;

import java.util.List;

public final class DischargeDetailCallback implements kotlin.jvm.functions.Function3 {
	public final DischargeDetailActivity activity;

	public DischargeDetailCallback(DischargeDetailActivity dischargeDetailActivity) {
		this.activity = dischargeDetailActivity;
	}

	@Override
	public final Object invoke(Object obj, Object obj2, Object obj3) {
		List list = (List) obj;
		int value = ((Integer) obj2).intValue();
		String state = (String) obj3;
		int i = DischargeDetailActivity.companionId;
		// The getClass calls serve as null checks, so a null list or state throws
		// NullPointerException before the view is touched.
		list.getClass();
		state.getClass();
		DischargeDetailBinding binding = this.activity.binding;
		// A null binding throws Kotlin's uninitialized-property exception rather than failing
		// later on the view.
		if (binding == null) {
			kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
			throw null;
		}
		binding.detailView.setData(value, state, list);
		return kotlin.Unit.INSTANCE;
	}
}
