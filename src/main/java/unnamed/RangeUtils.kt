package unnamed

import android.graphics.PointF

/** Maps times of a day onto the day timeline's minute axis. */
object RangeUtils {
    /** Minutes from dayStart to timeMs, kept within the day. */
    fun toFraction(timeMs: Long, dayStart: Long, minutesInDay: Float): Float =
        ((timeMs - dayStart) / 60000f).coerceIn(0f, minutesInDay)

    /**
     * Adds the part of a level curve (time, percent) that falls inside the day as one series;
     * where the curve crosses the day's start or end, the level there is interpolated.
     */
    fun appendCurve(
        series: MutableList<TimelineSeries>,
        entries: List<Pair<Long, Float>>,
        dayStart: Long,
        dayEnd: Long,
        minutesInDay: Float,
        charging: Boolean,
        dashed: Boolean,
    ) {
        val points = ArrayList<PointF>()
        for (i in entries.indices) {
            val (t, level) = entries[i]
            if (t in dayStart..dayEnd) {
                if (points.isEmpty() && i > 0 && entries[i - 1].first < dayStart) {
                    points.add(PointF(0f, interpolate(entries[i - 1], entries[i], dayStart)))
                }
                points.add(PointF(toFraction(t, dayStart, minutesInDay), level))
            } else if (t > dayEnd && i > 0 && entries[i - 1].first <= dayEnd) {
                if (points.isEmpty() && entries[i - 1].first < dayStart) {
                    points.add(PointF(0f, interpolate(entries[i - 1], entries[i], dayStart)))
                }
                points.add(PointF(minutesInDay, interpolate(entries[i - 1], entries[i], dayEnd)))
            }
        }
        if (points.size >= 2) series.add(TimelineSeries(points, charging, dashed))
    }

    private fun interpolate(a: Pair<Long, Float>, b: Pair<Long, Float>, at: Long): Float {
        val span = (b.first - a.first).toFloat()
        if (span <= 0f) return b.second
        return a.second + (b.second - a.second) * ((at - a.first) / span)
    }
}
