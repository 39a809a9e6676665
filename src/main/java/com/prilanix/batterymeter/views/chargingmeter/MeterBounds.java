/*
 * Holds one meter variant's sizes in dp: border, progress thickness, and full and compact text
 * sizes for the value and metric text. ScaleTable groups three variants, and two presets are
 * provided, large and small. Callers truncate each value to whole dp before converting it to
 * pixels.
 */
package com.prilanix.batterymeter.views.chargingmeter;

public final class MeterBounds {
    /**
     * Large preset holding default, circular and alternate bounds, each listed in constructor
     * order. For example, the circular bounds use a 20 dp border, 20 dp thickness and 44 or 52 dp
     * value text.
     */
    public static final ScaleTable LARGE_TABLE = new ScaleTable(new MeterBounds(8.0F, 8.0F, 44.0F, 56.0F, 14.0F, 16.0F), new MeterBounds(20.0F, 20.0F, 44.0F, 52.0F, 14.0F, 16.0F), new MeterBounds(8.0F, 20.0F, 42.0F, 56.0F, 14.0F, 16.0F));
    /**
     * Small preset with the same layout and smaller values.
     */
    public static final ScaleTable SMALL_TABLE = new ScaleTable(new MeterBounds(4.0F, 4.0F, 14.0F, 16.0F, 7.0F, 8.0F), new MeterBounds(8.0F, 8.0F, 12.0F, 14.0F, 6.0F, 6.0F), new MeterBounds(4.0F, 8.0F, 12.0F, 14.0F, 6.0F, 6.0F));
    public final float borderSize;
    public final float progressThickness;
    public final float speedTextFull;
    public final float speedTextCompact;
    public final float metricTextFull;
    public final float metricTextCompact;

    public MeterBounds(float borderSize, float progressThickness, float speedTextFull, float speedTextCompact, float metricTextFull, float metricTextCompact) {
        this.borderSize = borderSize;
        this.progressThickness = progressThickness;
        this.speedTextFull = speedTextFull;
        this.speedTextCompact = speedTextCompact;
        this.metricTextFull = metricTextFull;
        this.metricTextCompact = metricTextCompact;
    }

    public static final class ScaleTable {
        public final MeterBounds defaultBounds;
        public final MeterBounds circularBounds;
        public final MeterBounds alternateBounds;

        public ScaleTable(MeterBounds defaultBounds, MeterBounds circularBounds, MeterBounds alternateBounds) {
            this.defaultBounds = defaultBounds;
            this.circularBounds = circularBounds;
            this.alternateBounds = alternateBounds;
        }
    }
}
