/*
 * Binds the details list's text cards by switching on the item's type to fill the title and body
 * and to attach that card's click, long-click or button handler. Each bind first clears the
 * handlers and hides the action, so a recycled holder carries nothing over from the card it showed
 * before.
 */
package unnamed;

import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.prilanix.batterymeter.R;

/**
 * The details list's plain cards: battery care teaser, device info, share and charge time. Each
 * shows a title, a line of text and, where the card has one, an action.
 */
public final class TextCardViewHolder extends BaseViewHolder<TextCardViewHolder.Binding> {
    public final ListActions actions;

    /** View binding of item_details_text_card. */
    public static final class Binding implements ViewBinding {
        public final LinearLayout root;
        public final TextView title;
        public final TextView body;
        public final MaterialButton action;

        Binding(LinearLayout root) {
            this.root = root;
            this.title = root.findViewById(R.id.tvCardTitle);
            this.body = root.findViewById(R.id.tvCardBody);
            this.action = root.findViewById(R.id.btnCardAction);
        }

        @Override
        public LinearLayout getRoot() {
            return root;
        }
    }

    public TextCardViewHolder(ViewGroup parent, ListActions actions) {
        // Inflated against the parent without attaching, so the RecyclerView adds the view itself.
        super(new Binding((LinearLayout) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_details_text_card, parent, false)));
        this.actions = actions;
        BatteryUtils.setCardSurface(binding.root);
    }

    @Override
    public void bind(Versioned item) {
        // Holders are reused across card types, so handlers set for a share or care card are
        // cleared before the next item is bound.
        binding.root.setOnClickListener(null);
        binding.root.setOnLongClickListener(null);
        // The action button's click listener is not reset, but hiding the button means a stale one
        // cannot be tapped; only the share card shows it again.
        binding.action.setVisibility(View.GONE);
        if (item instanceof BatteryCareCardModel) {
            BatteryCareCardModel care = (BatteryCareCardModel) item;
            binding.title.setText(care.titleRes);
            binding.body.setText(care.teaserRes);
            binding.root.setOnClickListener(v -> actions.openCare());
        } else if (item instanceof DeviceInfoItem) {
            binding.title.setText(R.string.device_info_title);
            // Manufacturer and model are joined with a space into the first format argument, and
            // the Android release is the second.
            binding.body.setText(context.getString(R.string.device_info_body,
                    Build.MANUFACTURER + " " + Build.MODEL, Build.VERSION.RELEASE));
        } else if (item instanceof ShareAppCardData) {
            binding.title.setText(R.string.share_card_title);
            binding.body.setText(R.string.share_card_body);
            binding.action.setVisibility(View.VISIBLE);
            binding.action.setText(R.string.share_card_action);
            binding.action.setOnClickListener(v -> actions.shareApp());
            // Returning true consumes the long press, so no click is also delivered.
            binding.root.setOnLongClickListener(v -> {
                actions.dismissShare();
                return true;
            });
        } else if (item instanceof ChargeTimeItem) {
            ChargeTimeItem time = (ChargeTimeItem) item;
            binding.title.setText(R.string.charge_time_title);
            // Both charge estimates go through formatMinutes, the time to 80% first and then the
            // time to full.
            binding.body.setText(context.getString(R.string.charge_time_body,
                    BatteryHistoryRepository.formatMinutes(time.minutesTo80),
                    BatteryHistoryRepository.formatMinutes(time.minutesToFull)));
            binding.root.setOnClickListener(v -> actions.openChargeTime());
        }
    }
}
