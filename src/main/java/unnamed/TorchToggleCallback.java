/*
 * Updates the torch icon on the battery charging screen whenever it receives a Boolean torch
 * state. true shows ic_torch_on and false shows ic_torch. If the activity's binding is still null,
 * nothing changes. A null value fails on unboxing, and a non-Boolean value fails with
 * ClassCastException. The callback always returns Unit.
 */
package unnamed;

import com.prilanix.batterymeter.ui.activities.BatteryChargingAnimationActivity;

public final class TorchToggleCallback implements kotlin.jvm.functions.Function1<Object, Object> {
    public final BatteryChargingAnimationActivity activity;

    public TorchToggleCallback(BatteryChargingAnimationActivity batteryChargingAnimationActivity) {
        activity = batteryChargingAnimationActivity;
    }

    @Override
    public final Object invoke(Object value) {
        boolean torchOn = (Boolean) value;
        ActivityBatteryChargingAnimationBinding activityChargingAnimationBinding = activity.binding;
        if (torchOn) {
            if (activityChargingAnimationBinding != null) {
                activityChargingAnimationBinding.ivTorch.setImageResource(com.prilanix.batterymeter.R.drawable.ic_torch_on);
            }
        } else if (activityChargingAnimationBinding != null) {
            activityChargingAnimationBinding.ivTorch.setImageResource(com.prilanix.batterymeter.R.drawable.ic_torch);
        }
        return kotlin.Unit.INSTANCE;
    }
}
