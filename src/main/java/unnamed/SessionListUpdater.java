/*
 * Three-argument callback that casts its arguments to a list, a position and an id, passes them to
 * the activity's session chart and returns Unit. If the activity's binding is still null, it
 * throws Kotlin's uninitialized-property exception naming binding.
 */
package unnamed;

import com.prilanix.batterymeter.ui.activities.history.SessionDetailActivity;

import java.util.List;

public final class SessionListUpdater implements ErrorHandler {
    public final SessionDetailActivity activity;

    public SessionListUpdater(SessionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        List list = (List) p1;
        int position = (Integer) p2;
        String id = (String) p3;
        
        int noValue = SessionDetailActivity.NO_VALUE;
        
        SessionDetailBinding binding = this.activity.binding;
        if (binding != null) {
            binding.sessionChart.showSessions(position, id, list);
            return Unit.INSTANCE;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }
}
