package unnamed

import android.view.View
import com.prilanix.batterymeter.views.SessionCurveView

/** One curve card of the session report: hidden without at least two points, else drawn. */
class CurveChart(private val card: View, private val curve: SessionCurveView) {
    fun show(color: Int, unit: String, points: List<Pair<Int, Float>>): Boolean {
        if (points.size < 2) {
            card.visibility = View.GONE
            return false
        }
        card.visibility = View.VISIBLE
        curve.setData(color, unit, points)
        return true
    }
}
