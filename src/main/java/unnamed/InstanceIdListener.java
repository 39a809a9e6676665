package unnamed;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.prilanix.batterymeter.ui.upgrade.UpgradeActivity;

/** Keeps the analytics app-instance id on the paywall's view model once it is known. */
public final class InstanceIdListener implements OnCompleteListener<String> {
    public final int kind;
    public final UpgradeActivity activity;

    public InstanceIdListener(int kind, UpgradeActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onComplete(Task<String> task) {
        if (task.isSuccessful()) {
            activity.getViewModel().appInstanceId = task.getResult();
        }
    }
}
