/*
 * Gives each package an accent colour from its icon and memoizes the results in one map, guarded
 * by synchronizing on that map. The icon is drawn into a 16×16 bitmap, and the RGB values of
 * pixels with alpha of 128 or more are averaged.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.Drawable

/** An accent colour per app: the average colour of its icon's opaque pixels, kept per package. */
object IconCache {
    private val accents = HashMap<String, Int>()

    fun tint(packageName: String, icon: Drawable?, fallback: Int): Int {
        // A null icon returns the fallback without caching it, so a later call that passes an icon
        // still computes a colour.
        if (icon == null) return fallback
        return synchronized(accents) {
            accents.getOrPut(packageName) {
                val bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888)
                icon.setBounds(0, 0, 16, 16)
                icon.draw(Canvas(bitmap))
                var r = 0L; var g = 0L; var b = 0L; var n = 0
                for (x in 0 until 16) for (y in 0 until 16) {
                    val c = bitmap.getPixel(x, y)
                    if (Color.alpha(c) < 128) continue
                    r += Color.red(c); g += Color.green(c); b += Color.blue(c); n++
                }
                // A fully transparent icon stores the fallback under its package. Later calls then
                // return that colour even if they pass a different fallback.
                if (n == 0) fallback else Color.rgb((r / n).toInt(), (g / n).toInt(), (b / n).toInt())
            }
        }
    }
}
