/*
 * Holds the views of the details header. These are a glow speedometer gauge with percent, power
 * and status texts, pause and service buttons, a monitoring-status row with a status dot, and a
 * hint container with a dismiss button. getRoot returns the ConstraintLayout, as ViewBinding
 * requires.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.prilanix.batterymeter.views.GlowSpeedometer;

/** View binding of item_details_header; GaugeHeaderViewHolder looks the views up itself. */
public final class ItemDetailsHeaderBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final ImageView btnDismissHint;
    public final MaterialButton btnPause;
    public final MaterialButton btnService;
    public final GlowSpeedometer gauge;
    public final LinearLayout hintContainer;
    public final LinearLayout monitoringStatus;
    public final View statusDot;
    public final TextView tvGaugePercent;
    public final TextView tvGaugePower;
    public final TextView tvGaugeStatus;

    /**
     * Takes all eleven views in field order. Several neighbouring parameters share a type: the two
     * MaterialButtons, the two LinearLayouts and the three TextViews. Swapped arguments would
     * still compile but would bind the wrong views.
     */
    public ItemDetailsHeaderBinding(ConstraintLayout root, ImageView btnDismissHint, MaterialButton btnPause,
            MaterialButton btnService, GlowSpeedometer gauge, LinearLayout hintContainer, LinearLayout monitoringStatus,
            View statusDot, TextView tvGaugePercent, TextView tvGaugePower, TextView tvGaugeStatus) {
        this.root = root;
        this.btnDismissHint = btnDismissHint;
        this.btnPause = btnPause;
        this.btnService = btnService;
        this.gauge = gauge;
        this.hintContainer = hintContainer;
        this.monitoringStatus = monitoringStatus;
        this.statusDot = statusDot;
        this.tvGaugePercent = tvGaugePercent;
        this.tvGaugePower = tvGaugePower;
        this.tvGaugeStatus = tvGaugeStatus;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
