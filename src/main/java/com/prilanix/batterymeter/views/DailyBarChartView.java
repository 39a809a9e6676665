/*
 * Draws one rounded bar per HourBucket, scaled against the largest value, with date labels under
 * some bars. It also turns a tap into a callback that receives the bucket under the finger.
 * onTouchEvent stores the x of each ACTION_DOWN in touchX. The click handling of View then calls
 * performClick, which maps that x to a slot, passes the bucket to barTapListener and resets
 * touchX. Drawing and hit-testing both split the width into equal slots, one per entry in bars.
 */
package com.prilanix.batterymeter.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.prilanix.batterymeter.R;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import unnamed.BatteryUtils;
import androidx.core.content.res.ResourcesCompat;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.ranges.RangesKt;

import unnamed.HourBucket;

public final class DailyBarChartView extends View {
    public final Paint barPaint = new Paint(1);
    public final Paint labelPaint;
    public final RectF rect = new RectF();
    /**
     * Entries are drawn left to right in list order. The list starts empty, so onDraw draws
     * nothing and performClick reports nothing until bars are supplied.
     */
    public List<HourBucket> bars;
    public int barColor;
    public int dimBarColor;
    /**
     * Short weekday pattern, used for labels when there are seven bars or fewer.
     */
    public final SimpleDateFormat df;
    public Function1<? super HourBucket, Unit> barTapListener;
    /**
     * Day-of-month pattern, used for labels when there are more than seven bars.
     */
    public final SimpleDateFormat df2;
    /**
     * X of the last ACTION_DOWN, or -1 when no touch is pending; performClick treats any negative
     * value as no touch.
     */
    public float touchX;

    public DailyBarChartView(Context context) {
        this(context, null, 6);
    }

    public DailyBarChartView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 4);
    }

    public DailyBarChartView(Context context, AttributeSet attributeSet, int defaultsMask) {
        // Bit 2 of the mask stands for a missing attribute set.
        super(context, (defaultsMask & 2) != 0 ? null : attributeSet, 0);
        this.bars = java.util.Collections.emptyList();
        Paint label = new Paint(1);
        label.setTextSize(BatteryUtils.dpIntToPx(9));
        label.setTextAlign(Paint.Align.CENTER);
        label.setTypeface(ResourcesCompat.getFont(context, R.font.outfit_medium));
        this.labelPaint = label;
        this.barColor = -16725933;
        this.dimBarColor = -7829368;
        this.df = new SimpleDateFormat("EEE", Locale.getDefault());
        this.df2 = new SimpleDateFormat("d", Locale.getDefault());
        this.touchX = -1.0f;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        canvas.getClass();
        super.onDraw(canvas);
        if (this.bars.isEmpty()) {
            return;
        }
        float width = getWidth();
        float height = getHeight();
        if (width > 0.0f) {
            if (height <= 0.0f) {
                return;
            }
            // The bottom 18dp is kept free for the labels, which sit on the view's bottom edge.
            float chartBottom = height - BatteryUtils.dpIntToPx(18);
            this.barPaint.setShader(null);
            float slotWidth = width / this.bars.size();
            boolean dense = this.bars.size() > 7;
            // Above seven bars the slots are narrower, so each bar takes a larger share of its
            // slot.
            float widthFraction = dense ? 0.55f : 0.42f;
            float barWidth = slotWidth * widthFraction;
            // Half the bar width rounds each bar's ends fully.
            float cornerRadius = barWidth / 2.0f;
            List list = this.bars;
            Iterator it = ((Iterable) list).iterator();
            if (!it.hasNext()) {
                throw new java.util.NoSuchElementException();
            }
            float largest = ((HourBucket) it.next()).value;
            while (it.hasNext()) {
                largest = Math.max(largest, ((HourBucket) it.next()).value);
            }
            // The floor of 1 keeps the divisor above zero and stops values below 1 from being
            // stretched to full height. For values 0.5 and 0.25, max stays 1 and the bars fill
            // half and a quarter of chartBottom.
            float max = Math.max(largest, 1.0f);
            // With many bars only every seventh one gets a label.
            int labelStep = dense ? 7 : 1;
            int index = 0;
            for (Object obj : this.bars) {
                int nextIndex = index + 1;
                if (index < 0) {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }
                HourBucket bucket = (HourBucket) obj;
                float value = bucket.value;
                long time = bucket.time;
                boolean highlighted = bucket.highlighted;
                // Bars grow in proportion to max but never drop below 4% of chartBottom, so empty
                // or negative buckets still show a stub. With max 4, a value of 2 gives half
                // height and a value of 0 gives the 4% stub.
                float barHeight = Math.max(0.04f * chartBottom, RangesKt.coerceIn(value / max, 0.0f, 1.0f) * chartBottom);
                float inset = (slotWidth - barWidth) / 2.0f;
                float left = (index * slotWidth) + inset;
                this.barPaint.setColor(this.barColor);
                // Highlighted buckets are opaque, positive ones are partly faded, and zero or
                // negative ones are nearly transparent.
                this.barPaint.setAlpha(highlighted ? 255 : value > 0.0f ? 170 : 60);
                this.rect.set(left, chartBottom - barHeight, left + barWidth, chartBottom);
                RectF rectF = this.rect;
                Paint paint = this.barPaint;
                canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
                // Besides highlighted bars, a bar is labelled when its index is a multiple of
                // labelStep and at least labelStep / 2 bars follow it, which keeps the last label
                // away from the right edge. With 30 bars, indices 0, 7, 14 and 21 qualify, while
                // 28 does not because only 1 bar follows it. With seven bars or fewer, labelStep
                // is 1, the second test needs 0 bars and every bar gets a label.
                if (highlighted || (index % labelStep == 0 && this.bars.size() - 1 - index >= labelStep / 2)) {
                    int labelColor = highlighted ? this.barColor : this.dimBarColor;
                    Paint label = this.labelPaint;
                    label.setColor(labelColor);
                    // labelPaint is centre-aligned and left + cornerRadius is the middle of the
                    // bar, so the text is centred under it. Subtracting descent puts the lowest
                    // point of the text on the bottom edge.
                    canvas.drawText(this.bars.size() > 7 ? this.df2.format(Long.valueOf(time)) : this.df.format(Long.valueOf(time)), left + cornerRadius, height - label.descent(), label);
                }
                index = nextIndex;
            }
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        motionEvent.getClass();
        // Action 0 is ACTION_DOWN; later events of the same gesture leave the stored x unchanged.
        if (motionEvent.getActionMasked() == 0) {
            this.touchX = motionEvent.getX();
        }
        // Delegating keeps the standard click handling, which calls performClick when the view is
        // clickable.
        return super.onTouchEvent(motionEvent);
    }

    @Override
    public final boolean performClick() {
        super.performClick();
        Function1<? super HourBucket, Unit> listener = this.barTapListener;
        if (listener == null) {
            return true;
        }
        List<HourBucket> list = this.bars;
        if (!((Collection) list).isEmpty() && getWidth() > 0) {
            float x = this.touchX;
            // Without a recorded touch the last bar is reported.
            int index = x >= 0.0f ? RangesKt.coerceIn((int) (x / ((float) getWidth() / list.size())), 0, list.size() - 1) : CollectionsKt.getLastIndex(list);
            listener.invoke(list.get(index));
        }
        // Clearing touchX makes the next click that arrives without a fresh touch, such as one
        // from a keyboard or an accessibility action, fall back to the last bar.
        this.touchX = -1.0f;
        return true;
    }

    /**
     * Only a view with a listener is clickable and focusable, so without one a tap produces no
     * click and performClick is not reached that way.
     */
    public final void setOnBarTapped(Function1<? super HourBucket, Unit> listener) {
        this.barTapListener = listener;
        setClickable(listener != null);
        setFocusable(listener != null);
    }
}
