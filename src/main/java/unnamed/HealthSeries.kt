package unnamed

import kotlin.math.roundToInt

// Day-by-day battery health for the metric screen's trend chart.

/** The trend's summary line: health now, at the start, and how many days it covers. */
data class HealthTrendSummary(val currentPercent: Int, val baselinePercent: Int, val daysTracked: Int)

/** Whether the stored cycle count fits the measured health. */
enum class CyclePlausibility { PLAUSIBLE, TOO_LOW, TOO_HIGH }

object HealthSeries {
    /**
     * One point per day (days since the epoch, health %), oldest first. With a positive basis the
     * percent is the day's capacity against it; otherwise the stored health percent is used.
     */
    @JvmStatic
    fun toDailyPercent(samples: List<HealthSample>, basisMah: Int): List<Pair<Long, Int>> =
        samples.groupBy { it.day }
            .map { (day, points) ->
                val best = points.maxBy { it.capacity }
                val percent = if (basisMah > 0 && best.capacity > 0) {
                    (best.capacity * 100.0 / basisMah).roundToInt().coerceIn(1, 100)
                } else best.soh
                day to percent
            }
            .sortedBy { it.first }
}
