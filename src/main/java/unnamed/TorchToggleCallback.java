package unnamed;

import com.prilanix.batterymeter.ui.activities.BatteryChargingAnimationActivity;

/**
 * Sets the torch icon to match the Boolean it receives. The icon is left as is while the
 * activity's binding is still null.
 */
public final class TorchToggleCallback implements UnitCallback {
    public final BatteryChargingAnimationActivity activity;

    public TorchToggleCallback(BatteryChargingAnimationActivity batteryChargingAnimationActivity) {
        activity = batteryChargingAnimationActivity;
    }

    @Override
    public final Object invoke(Object value) {
        // A null or non-Boolean argument throws here, before the binding is checked.
        boolean torchOn = (Boolean) value;
        ActivityBinding activityChargingAnimationBinding = activity.binding;
        if (torchOn) {
            if (activityChargingAnimationBinding != null) {
                activityChargingAnimationBinding.torchIcon.setImageResource(com.prilanix.batterymeter.R.drawable.ic_torch_on);
            }
        } else if (activityChargingAnimationBinding != null) {
            activityChargingAnimationBinding.torchIcon.setImageResource(com.prilanix.batterymeter.R.drawable.ic_torch);
        }
        return UnitValue.INSTANCE;
    }
}
