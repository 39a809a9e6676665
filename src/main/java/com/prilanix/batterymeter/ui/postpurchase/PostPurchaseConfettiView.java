package com.prilanix.batterymeter.ui.postpurchase;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.random.Random;

import unnamed.BatteryUtils;
import unnamed.ConfettiAnimationUpdater;
import unnamed.PaletteInitializer;

/**
 * Confetti burst drawn on a canvas: 50 particles launched upwards, animated
 * over 2.5 s.
 */
public final class PostPurchaseConfettiView extends View {

    /**
     * One confetti piece. Position, vertical speed, rotation and alpha change as it moves; the
     * rest is fixed at launch.
     */
    public static final class Particle {
        public float x;

        public float y;

        public final float vx;
        public float vy;
        public float rotation;
        public final float rotationSpeed;
        public final int color;
        public final float width;
        public final float height;
        public int alpha;

        /**
         * Initializes this object.
         *
         * @param x             value forwarded to the corresponding member
         * @param y             value forwarded to the corresponding member
         * @param vx            value forwarded to the corresponding member
         * @param vy            value forwarded to the corresponding member
         * @param rotation      value forwarded to the corresponding member
         * @param rotationSpeed value forwarded to the corresponding member
         * @param color         value forwarded to the corresponding member
         * @param width         value forwarded to the corresponding member
         * @param height        value forwarded to the corresponding member
         */
        public Particle(final float x, final float y, final float vx, final float vy, final float rotation, final float rotationSpeed, final int color, final float width, final float height) {
            this.x = x;
            this.y = y;
            this.vx = vx;
            this.vy = vy;
            this.rotation = rotation;
            this.rotationSpeed = rotationSpeed;
            this.color = color;
            this.width = width;
            this.height = height;
            // Every particle starts fully opaque.
            this.alpha = 255;
        }

        @Override
        public String toString() {
            return "Particle(x=" + x + ", y=" + y + ", vx=" + vx + ", vy=" + vy + ", rotation=" + rotation + ", rotationSpeed=" + rotationSpeed + ", color=" + color + ", width=" + width + ", height=" + height + ", alpha=" + alpha + ")";
        }

        /**
         * Mutable fields take part in hashing and equality, so a particle's hash changes as it
         * moves.
         */
        @Override
        public int hashCode() {
            int h = Float.hashCode(x) * 31;
            h = (h + Float.hashCode(y)) * 31;
            h = (h + Float.hashCode(vx)) * 31;
            h = (h + Float.hashCode(vy)) * 31;
            h = (h + Float.hashCode(rotation)) * 31;
            h = (h + Float.hashCode(rotationSpeed)) * 31;
            h = (h + color) * 31;
            h = (h + Float.hashCode(width)) * 31;
            h = (h + Float.hashCode(height)) * 31;
            return Integer.hashCode(alpha) + h;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof Particle)) return false;
            Particle that = (Particle) other;
            if (Float.compare(x, that.x) != 0) return false;
            if (Float.compare(y, that.y) != 0) return false;
            if (Float.compare(vx, that.vx) != 0) return false;
            if (Float.compare(vy, that.vy) != 0) return false;
            if (Float.compare(rotation, that.rotation) != 0) return false;
            if (Float.compare(rotationSpeed, that.rotationSpeed) != 0) return false;
            if (color != that.color) return false;
            if (Float.compare(width, that.width) != 0) return false;
            if (Float.compare(height, that.height) != 0) return false;
            return alpha == that.alpha;
        }
    }

    public static final int ZERO = 0;

    public final ArrayList<Particle> particles = new ArrayList<>();
    /**
     * Flag 1 is ANTI_ALIAS_FLAG.
     */
    public final Paint paint = new Paint(1);
    public ValueAnimator animator;
    public final long duration = 2500L;
    /** Downward acceleration of the pieces, in px/s². */
    public final float spread = BatteryUtils.dpToPx(460.0F);
    public final float particleGap = BatteryUtils.dpToPx(14.0F);
    public final Lazy<int[]> palette;
    public long startTime;

    /**
     * Initializes this object.
     *
     * @param context the value of context
     */
    public PostPurchaseConfettiView(final Context context) {
        // The third argument is a bit mask, not a style attribute. 6 has bit 2 set, so attrs is
        // dropped.
        this(context, null, 6);
    }

    /**
     * Initializes this object.
     *
     * @param context the value of context
     * @param attrs   the value of attrs
     */
    public PostPurchaseConfettiView(final Context context, final AttributeSet attrs) {
        // 4 leaves bit 2 clear, so attrs is passed on.
        this(context, attrs, 4);
    }

    /**
     * Initializes this object.
     *
     * @param context      the value of context
     * @param attrs        the value of attrs
     * @param defStyleAttr the value of defStyleAttr
     */
    public PostPurchaseConfettiView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        // defStyleAttr is never forwarded; super always gets 0.
        super(context, (defStyleAttr & 2) != 0 ? null : attrs, 0);
        final PaletteInitializer init = new PaletteInitializer(1, this);
        // The palette is built on first use, not in the constructor.
        this.palette = LazyKt.lazy(init);
    }

    private int[] getPalette() {
        return palette.getValue();
    }

    /**
     * Start the burst once the view is laid out.
     */
    public final void launchParticles() {
        // Before layout the size is zero and the burst is skipped. It is not retried here.
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        particles.clear();
        final float originX = getWidth() / 2.0F;
        // Launch point is horizontally centred and 18% down, e.g. 1080×2000 gives (540, 360).
        final float originY = getHeight() * 0.18F;
        for (int i = ZERO; i < 50; i++) {
            final Random rng = Random.Default;
            // rand·180 − 180 spans −180° to 0°. With y growing downward, sin is never positive
            // there, so every piece starts upward or sideways; rand 0.5 gives −90°, straight up.
            final float angle = (float) Math.toRadians(rng.nextFloat() * 180.0F - 90.0F - 90.0F);
            // Speed is 200 to 400 before dp scaling.
            final float speed = BatteryUtils.dpToPx(rng.nextFloat() * 200.0F + 200.0F);
            final float vx = (float) Math.cos(angle) * speed;
            final float vy = speed * (float) Math.sin(angle);
            final float rotation = rng.nextFloat() * 360.0F;
            // Spin ranges from −360 to +360 degrees per unit of time.
            final float rotationSpeed = (rng.nextFloat() - 0.5F) * 720.0F;
            // Each piece is 5–7 dp wide and 8–11.5 dp tall, with a color picked from the palette.
            particles.add(new Particle(originX, originY, vx, vy, rotation, rotationSpeed, getPalette()[rng.nextInt(getPalette().length)], BatteryUtils.dpToPx(rng.nextFloat() * 2.0F + 5.0F), BatteryUtils.dpToPx(rng.nextFloat() * 3.5F + 8.0F)));
        }
        // Cancel any earlier run so two animators never move the same particles.
        ValueAnimator valueAnimator = this.animator;
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
        this.startTime = 0L;
        ValueAnimator valueAnimator2 = ValueAnimator.ofFloat(0.0F, 1.0F);
        // 2500 ms, matching duration.
        valueAnimator2.setDuration(this.duration);
        valueAnimator2.addUpdateListener(new ConfettiAnimationUpdater(this));
        valueAnimator2.start();
        this.animator = valueAnimator2;
    }

    /**
     * Handle {@link android.view.View#onDetachedFromWindow} lifecycle hook.
     */
    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops updates to a detached view. Clearing the field means the next launchParticles has no
        // stale animator to cancel.
        final ValueAnimator valueAnimator = this.animator;
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
        this.animator = null;
    }

    /**
     * Handle {@link android.view.View#onDraw} lifecycle hook.
     *
     * @param canvas The Canvas to operate on
     */
    @Override
    public final void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        for (final Particle p : particles) {
            final int color = p.color;
            final Paint paint = this.paint;
            // setColor resets alpha from the color, so the particle's own alpha must be applied
            // after it.
            paint.setColor(color);
            paint.setAlpha(p.alpha);
            // Save and restore per particle so translate and rotate do not pile up across
            // particles.
            canvas.save();
            canvas.translate(p.x, p.y);
            canvas.rotate(p.rotation);
            // The rectangle is centred on the origin so each piece spins about its own centre.
            canvas.drawRect(-p.width / 2.0F, -p.height / 2.0F, p.width / 2.0F, p.height / 2.0F, paint);
            canvas.restore();
        }
    }
}
