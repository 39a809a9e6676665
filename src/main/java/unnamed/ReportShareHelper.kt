/*
 * Builds a share image by drawing an already laid-out view onto a bitmap padded by a margin, with
 * a footer holding the launcher icon and a label. It then writes the bitmap as a PNG into a cache
 * subfolder and hands a content URI to the system chooser. shareViewAsImage renders on the calling
 * thread, saves on the IO dispatcher inside the activity's lifecycleScope, then builds and starts
 * the send intent after resuming. Any failed step shows the same short toast unless the activity
 * is finishing.
 */
package unnamed

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Paint
import android.graphics.Typeface
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.graphics.ColorUtils
import androidx.core.graphics.createBitmap
import androidx.lifecycle.lifecycleScope
import com.prilanix.batterymeter.R
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Captures a report snapshot and shares it through FileProvider. */
object ReportShareHelper {

    /**
     * Renders a view offscreen into a share-ready bitmap. The card uses the activity theme's
     * colors and adds a margin around the view plus a footer with the app icon and name.
     */
    fun createShareBitmap(
        activity: BaseActivity,
        view: View,
    ): Bitmap {
        val density = activity.resources.displayMetrics.density
        val margin = (20f * density).toInt()
        val footerHeight = (56f * density).toInt()
        val source = view
        // Width is clamped to at least 1 so an unmeasured view still yields a valid bitmap width;
        // height needs no clamp because the margin and footer keep the total positive.
        val contentWidth = source.width.coerceAtLeast(1)

        // The margin pads left, right and top only, while the footer takes the bottom. At density
        // 2, margin is 40 and footer 112, so a 500x300 view gives a 580x452 bitmap.
        val totalWidth = contentWidth + margin * 2
        val totalHeight = source.height + margin + footerHeight
        val bmp = createBitmap(totalWidth, totalHeight)
        val canvas = android.graphics.Canvas(bmp)

        // Theme surface background.
        canvas.drawColor(BatteryUtils.resolveThemeColor(activity, R.attr.colorSurface))

        // The save, translate and restore sequence offsets only the view's drawing by the margin,
        // so the footer below is drawn in plain bitmap coordinates.
        canvas.save()
        canvas.translate(margin.toFloat(), margin.toFloat())
        source.draw(canvas)
        canvas.restore()

        // Footer separator + small app-identity mark.
        val footerTop = (source.height + margin).toFloat()
        val outlineColor = BatteryUtils.resolveThemeColor(activity, R.attr.colorOutline)
        val linePaint =
            Paint(Paint.ANTI_ALIAS_FLAG).apply {
                // An alpha of 60 out of 255 fades the outline color into a faint separator.
                color = ColorUtils.setAlphaComponent(outlineColor, 60)
                strokeWidth = 1f * density
            }
        canvas.drawLine((margin).toFloat(), footerTop, (totalWidth - margin).toFloat(), footerTop, linePaint)

        val iconSize = 30f * density
        val labelText = "AmpereFlow"
        val textPaint =
            Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = BatteryUtils.resolveThemeColor(activity, R.attr.colorOnSurface)
                textSize = 15f * density
                typeface = Typeface.create("sans-serif-medium", Typeface.BOLD)
            }
        val textWidth = textPaint.measureText(labelText)
        val footerWidth = iconSize + (8f * density) + textWidth
        // The icon, the 8dp gap and the label are right-aligned against the inner edge of the
        // right margin.
        val left = (totalWidth - margin) - footerWidth
        val centerY = footerTop + footerHeight / 2f

        // A missing drawable only skips the icon, and the label keeps its computed position.
        val launcher = ContextCompat.getDrawable(activity, R.mipmap.ic_launcher_round)
        launcher?.let {
            val iconTop = (centerY - iconSize / 2f).toInt()
            it.setBounds(left.toInt(), iconTop, (left + iconSize).toInt(), (iconTop + iconSize).toInt())
            it.draw(canvas)
        }
        val metrics = textPaint.fontMetrics
        // The baseline is shifted by half of ascent plus descent so the glyph box is centered
        // vertically on centerY.
        canvas.drawText(
            labelText,
            left + iconSize + 8f * density,
            centerY - (metrics.ascent + metrics.descent) / 2f,
            textPaint,
        )

        return bmp
    }

    /** Renders [view] to an image, saves it as a PNG in the cache and opens the system share sheet. */
    fun shareViewAsImage(
        activity: BaseActivity,
        view: View,
        fileName: String,
    ) {
        // Rendering happens on the calling thread before any coroutine starts, and any exception
        // becomes null and a toast.
        val bitmap = runCatching { createShareBitmap(activity, view) }.getOrNull()
        if (bitmap == null) {
            if (!activity.isFinishing) Toast.makeText(activity, R.string.share_failed, Toast.LENGTH_SHORT).show()
            return
        }
        activity.lifecycleScope.launch {
            // Saving suspends on IO and then resumes in the lifecycleScope. If the activity began
            // finishing meanwhile, nothing more is done.
            val file = withContext(Dispatchers.IO) { saveBitmap(activity, fileName, bitmap) }
            if (activity.isFinishing) return@launch
            if (file == null) {
                if (!activity.isFinishing) Toast.makeText(activity, R.string.share_failed, Toast.LENGTH_SHORT).show()
                return@launch
            }
            runCatching {
                // The authority must match the FileProvider declared for this package, and the
                // file must lie in a path it exposes. Otherwise getUriForFile throws, and
                // onFailure shows the toast.
                val uri = FileProvider.getUriForFile(activity, "${activity.packageName}.fileprovider", file)
                val playStoreLink = "https://play.google.com/store/apps/details?id=${activity.packageName}"
                val sendIntent =
                    Intent(Intent.ACTION_SEND).apply {
                        type = "image/png"
                        putExtra(Intent.EXTRA_STREAM, uri)
                        putExtra(
                            Intent.EXTRA_TEXT,
                            activity.getString(R.string.share_report_message, playStoreLink),
                        )
                        // Granting read permission on the URI lets the receiving app open the
                        // cached PNG.
                        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    }
                activity.startActivity(Intent.createChooser(sendIntent, activity.getString(R.string.share_report)))
            }.onFailure {
                if (!activity.isFinishing) Toast.makeText(activity, R.string.share_failed, Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun saveBitmap(
        activity: BaseActivity,
        fileName: String,
        bitmap: Bitmap,
    ): File? =
        runCatching {
            // Reusing a file name overwrites the earlier PNG, and any IO failure yields null.
            val dir = File(activity.cacheDir, "shared_reports").apply { mkdirs() }
            File(dir, "$fileName.png").also { file ->
                file.outputStream().use { out -> bitmap.compress(Bitmap.CompressFormat.PNG, 100, out) }
            }
        }.getOrNull()
}
