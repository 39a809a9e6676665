/*
 * Fills a vertical container with one horizontal row per label and value pair, each shown as two
 * text views.
 */
package unnamed

import android.widget.LinearLayout
import android.widget.TextView

/** The facts card of a report: one "label  value" row per fact. */
class FactsHolder(private val container: LinearLayout) {
    fun setFacts(facts: List<Pair<String, String>>) {
        // The old rows are cleared first, so calling this again replaces the facts instead of
        // adding to them.
        container.removeAllViews()
        for ((label, value) in facts) {
            val row = LinearLayout(container.context).apply { orientation = LinearLayout.HORIZONTAL }
            // Zero width with weight 1 lets the label take all the spare width, which pushes the
            // value to the row's right end.
            row.addView(TextView(container.context).apply { text = label },
                LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
            row.addView(TextView(container.context).apply { text = value })
            container.addView(row)
        }
    }
}
