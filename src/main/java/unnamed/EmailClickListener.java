package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import com.prilanix.batterymeter.services.BatteryService;
import com.prilanix.batterymeter.ui.activities.BatteryChargingAnimationActivity;
import com.prilanix.batterymeter.ui.activities.about.AboutActivity;

/**
 * Shared click listener; kind and target pick the action. About's developer row (kind 0) writes
 * to the support address the app mails its reports to; on the charging screen it skips to the next
 * track; on the percentile card it opens the premium offer.
 */
public final class EmailClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public EmailClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        if (target instanceof AboutActivity) {
            Activity activity = (Activity) target;
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:support@vendor.example"));
            try {
                activity.startActivity(Intent.createChooser(intent, null));
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        } else if (target instanceof PercentileCardViewHolder) {
            // The percentile card's blur overlay (kind 2) opens the premium offer.
            Object source = ((PercentileCardViewHolder) target).statsSource;
            if (source instanceof PremiumCardListener) ((PremiumCardListener) source).onPremiumCardClick();
        } else if (target instanceof BatteryChargingAnimationActivity) {
            // The charging screen's next-track button.
            BatteryService service = ((BatteryChargingAnimationActivity) target).batteryService;
            if (service != null && service.mediaController != null) {
                service.mediaController.getTransportControls().skipToNext();
            }
        }
    }
}
