/*
 * Shows a card with three coloured bars and three stat cells, one for each of the 0–50, 50–80 and
 * 80–100 battery level ranges. The constructor inflates and binds the card layout, styles its
 * surface, and sets a click listener on the blur overlay. bind reads the values stored at levels
 * 50, 80 and 100, turns the gaps between them into one figure per stage, and sizes each bar by
 * layout weight from that figure. It then fills the matching cell with formatted text and shows or
 * hides the overlay based on the premium flag.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilanix.batterymeter.R;

import java.util.ArrayList;

public final class ChargeSegmentsViewHolder extends BaseViewHolder {
   public final ChargerCardListener listener;

   public ChargeSegmentsViewHolder(ViewGroup parent, ChargerCardListener listener) {
      // createBinding is static because its result is passed to the superclass constructor, before
      // any instance member can be used.
      super(createBinding(parent));
      this.listener = listener;
      BatteryUtils.setCardSurface(((ChargeSegmentsCardBinding) this.binding).root);
      ((ChargeSegmentsCardBinding) this.binding).flBlurOverlay.setOnClickListener(new OnboardingClickListener(0, this));
   }

   /**
    * Each required child is looked up in turn, and i is set to its id beforehand, so a null lookup
    * leaves i naming the missing view for the error message. ll_bar must exist but is not kept in
    * the binding.
    */
   private static ChargeSegmentsCardBinding createBinding(ViewGroup parent) {
      View view = LayoutInflaterHelper.inflate(parent, R.layout.item_charge_segments_card, parent, false);
      int i = R.id.cell_seg_1;
      View cellView = ViewFinder.findChildViewById(view, R.id.cell_seg_1);
      if (cellView != null) {
         StatCellBinding cellSeg1 = StatCellBinding.bind(cellView);
         i = R.id.cell_seg_2;
         cellView = ViewFinder.findChildViewById(view, R.id.cell_seg_2);
         if (cellView != null) {
            StatCellBinding cellSeg2 = StatCellBinding.bind(cellView);
            i = R.id.cell_seg_3;
            cellView = ViewFinder.findChildViewById(view, R.id.cell_seg_3);
            if (cellView != null) {
               StatCellBinding cellSeg3 = StatCellBinding.bind(cellView);
               i = R.id.fl_blur_overlay;
               FrameLayout blurOverlay = (FrameLayout)ViewFinder.findChildViewById(view, R.id.fl_blur_overlay);
               if (blurOverlay != null) {
                  i = R.id.ll_bar;
                  LinearLayout bar = (LinearLayout)ViewFinder.findChildViewById(view, R.id.ll_bar);
                  if (bar != null) {
                     i = R.id.ll_content;
                     LinearLayout content = (LinearLayout)ViewFinder.findChildViewById(view, R.id.ll_content);
                     if (content != null) {
                        i = R.id.seg_1;
                        View seg1 = ViewFinder.findChildViewById(view, R.id.seg_1);
                        if (seg1 != null) {
                           i = R.id.seg_2;
                           View seg2 = ViewFinder.findChildViewById(view, R.id.seg_2);
                           if (seg2 != null) {
                              i = R.id.seg_3;
                              View seg3 = ViewFinder.findChildViewById(view, R.id.seg_3);
                              if (seg3 != null) {
                                 return new ChargeSegmentsCardBinding((LinearLayout)view, cellSeg1, cellSeg2, cellSeg3, blurOverlay, content, seg1, seg2, seg3);
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }

      String prefix = "Missing required view with ID: ";
      String message = prefix.concat(view.getResources().getResourceName(i));
      Logger3.fail(message);
      // If Logger3.fail returns, throwing null raises a NullPointerException, so no path past the
      // failed lookups returns normally.
      throw null;
   }

   /**
    * Truncates toward zero, then splits at 60. For example, 135.7 becomes 135, giving h 2 and mins
    * 15, while 120 gives mins 0, so only h is printed.
    */
   public static String formatDuration(float hours) {
      int totalMins = (int)hours;
      if (totalMins < 60) {
         return TextUtil.concat(totalMins, "");
      } else {
         int h = totalMins / 60;
         int mins = totalMins % 60;
         return mins == 0
            ? TextUtil.concat(h, "")
            : new StringBuilder()
               .append(h)
               .append("")
               .append(mins)
               .append("")
               .toString();
      }
   }

   public static void applySegment(View view, float weight, int color, float radius) {
      ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
      // getClass throws NullPointerException when the view has no layout params. The cast assumes
      // a LinearLayout parent, and weights below 0.05 are raised to 0.05 so an empty stage keeps
      // some width.
      layoutParams.getClass();
      ((LinearLayout.LayoutParams)layoutParams).weight = weight < 0.05F ? 0.05F : weight;
      // Needed so the changed weight is applied in the next layout pass.
      view.requestLayout();
      BatteryUtils.setCornerBackground(view, color, radius);
   }

   @Override
   public final void bind(Versioned data) {
      ChargeSegmentsData chargeData = (ChargeSegmentsData)data;
      chargeData.getClass();
      ArrayList times = chargeData.timesByLevel;
      // A missing or null value at a level counts as 0. Each stage is the difference between
      // neighbouring levels divided by 60.
      Double value = (Double)ListUtils.getOrNull(times, 50);
      double target50 = value != null ? value : (double)0.0F;
      value = (Double)ListUtils.getOrNull(times, 80);
      double target80 = value != null ? value : (double)0.0F;
      value = (Double)ListUtils.getOrNull(times, 100);
      double target100 = value != null ? value : (double)0.0F;
      float stage1Hrs = (float)(target50 / (double)60);
      // Each stage is clamped at 0, so a level whose value is lower than the one before gives no
      // negative weight. For example, values 90, 150 and 300 give stages 1.5, 1.0 and 2.5.
      if (stage1Hrs < 0.0F) {
         stage1Hrs = 0.0F;
      }

      float stage2Hrs = (float)((target80 - target50) / (double)60);
      if (stage2Hrs < 0.0F) {
         stage2Hrs = 0.0F;
      }

      float stage3Hrs = (float)((target100 - target80) / (double)60);
      if (stage3Hrs < 0.0F) {
         stage3Hrs = 0.0F;
      }

      int green = ColorHelper.resolve(this.context, this.context.getColor(R.color.stat_green));
      int amber = ColorHelper.resolve(this.context, this.context.getColor(R.color.stat_amber));
      int orange = ColorHelper.resolve(this.context, this.context.getColor(R.color.stat_orange));
      // The same 6 dp corner radius is used for all three bars.
      float r = BatteryUtils.dpToPx(6);
      ChargeSegmentsCardBinding binding = (ChargeSegmentsCardBinding)this.binding;
      applySegment(binding.seg1, stage1Hrs, green, r);
      applySegment(binding.seg2, stage2Hrs, amber, r);
      applySegment(binding.seg3, stage3Hrs, orange, r);
      StatCellBinding cell = binding.cellSeg1;
      String seg1 = formatDuration(stage1Hrs);
      ((TextView)cell.label).setText(R.string.charge_seg_0_50);
      ((TextView)cell.value).setText(seg1);
      cell = binding.cellSeg2;
      String seg2 = formatDuration(stage2Hrs);
      ((TextView)cell.label).setText(R.string.charge_seg_50_80);
      ((TextView)cell.value).setText(seg2);
      cell = binding.cellSeg3;
      String seg3 = formatDuration(stage3Hrs);
      ((TextView)cell.label).setText(R.string.charge_seg_80_100);
      ((TextView)cell.value).setText(seg3);
      LinearLayout content = binding.llContent;
      FrameLayout blurOverlay = binding.flBlurOverlay;
      BatteryPrefs.Companion.getClass();
      // Overlay visibility follows the premium flag, which is read again on every bind.
      BatteryUtils.updateBlurVisibility(content, blurOverlay, BatteryPrefs.isPremium());
   }
}
