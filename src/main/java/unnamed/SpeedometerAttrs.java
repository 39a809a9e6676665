package unnamed;

import com.prilanix.batterymeter.R;

/** The attribute set GlowSpeedometer reads; indices follow R.styleable.GlowSpeedometer. */
public final class SpeedometerAttrs {
    public static final int[] STYLEABLE = R.styleable.GlowSpeedometer;
}
