/*
 * Binds a SessionRecord into a card that shows either a palette-driven meter drawable or a plain
 * image resource, plus an optional pro badge. A full bind picks the drawable and applies a palette
 * built from one accent color. It then sets the badge visibility, redraws the border and resizes
 * the card and icon from the item's values. A payload bind only redraws the border. The held
 * drawable is reset whenever a new one is bound or unbind runs, so a recycled holder does not keep
 * the previous item's drawable.
 */
package unnamed

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import androidx.core.view.updateLayoutParams
import androidx.viewbinding.ViewBindings
import com.prilanix.batterymeter.R
import com.prilanix.batterymeter.views.viewholders.imageselection.ImageSelectionPreference

class ImagePreferenceViewHolder(
    parent: ViewGroup,
    listener: ImageSelectionPreference.Listener,
) : BaseViewHolder<ImagePreferenceBinding>(createBinding(parent)) {
    /**
     * Card corner radius in pixels; the badge uses four times this value for its bottom-right
     * corner.
     */
    private val smallCornerRadius: Float = this.context.resources.getDimension(R.dimen.corner_card_small)
    /**
     * Read as a whole pixel offset and turned into a float later for the badge's top-left corner.
     */
    private val largeCornerRadius: Int = this.context.resources.getDimensionPixelOffset(R.dimen.space_100dp)
    /**
     * Kept so the drawable can be reset before the holder shows another item or is unbound.
     */
    private var currentDrawable: PaletteDrawable? = null
    /**
     * Set by the full bind and read later by updateCardBorder and the layout lambdas, so a payload
     * bind works against the last fully bound item.
     */
    var item: SessionRecord? = null

    init {
        this.binding.root.setOnClickListener(ItemClickListener(listener, 1, this))
    }

    override fun bind(item: Versioned) {
        val item = item as SessionRecord
        this.item = item
        // Reset the previous item's drawable first, since the holder is recycled across items.
        this.currentDrawable?.reset()
        this.currentDrawable = null
        var paletteDrawable: PaletteDrawable? = null
        var drawable: Drawable? = null
        // A palette drawable is used for a MetricItem whose batteryShape is 0 and for any
        // SettingItem; every other item falls through to the resource branch below.
        if (item is MetricItem && item.batteryShape == 0) {
            val gradientDrawable = GradientMeterDrawable(this.context, item.name)
            drawable = gradientDrawable
            paletteDrawable = gradientDrawable
        } else if (item is SettingItem) {
            val meterDrawable = BatteryMeterDrawable(this.context, item.name)
            drawable = meterDrawable
            paletteDrawable = meterDrawable
        }
        val icon = this.binding.icon
        if (paletteDrawable != null) {
            val accent = this.context.getColor(R.color.speedometer_primary_100)
            // The palette is built from one accent color. It holds alpha variants at 0.14, 0.32
            // and 0.22, a contrast color, and that contrast color at alpha 190 of 255 (about 75
            // percent). It also holds two shifted shades at 0.16 and -0.3, and the accent at alpha
            // 13 (about 5 percent).
            paletteDrawable.applyPalette(
                SpeedometerPalette(
                    accent,
                    SpeedometerPalette.SpeedometerPaletteFactory.withAlpha(accent, 0.14f),
                    SpeedometerPalette.SpeedometerPaletteFactory.withAlpha(accent, 0.32f),
                    SpeedometerPalette.SpeedometerPaletteFactory.withAlpha(accent, 0.22f),
                    accent,
                    this.context.getColor(R.color.speedometer_primary_60),
                    SpeedometerPalette.SpeedometerPaletteFactory.contrastColor(accent),
                    ColorUtils.setAlphaComponent(SpeedometerPalette.SpeedometerPaletteFactory.contrastColor(accent), 190),
                    BatteryUtils.getColorForValue(accent, 0.16f),
                    BatteryUtils.getColorForValue(accent, -0.3f),
                    ColorUtils.setAlphaComponent(accent, 13),
                )
            )
            this.currentDrawable = paletteDrawable
            icon.setBackgroundColor(-16777216)
            icon.setImageDrawable(drawable)
        } else {
            // Clear the background and drawable left by an earlier palette binding before showing
            // startLevel as an image resource.
            icon.setBackground(null)
            icon.setImageDrawable(null)
            icon.setImageResource(item.startLevel)
        }
        val tvPro = this.binding.tvPro
        // A resource id of 0 means no content description
        icon.contentDescription = (item as? ContentDescribable)?.contentDescriptionRes
            ?.takeIf { it != 0 }
            ?.let { this.context.getString(it) }
        if (item.isCharging) {
            // The badge shows only for a charging item when the app is neither unlocked nor
            // unlocked for a day for this item's endLevel.
            if (!BatteryPrefs.isUnlocked() && !BatteryPrefs.isUnlockedForADay(item.endLevel)) {
                tvPro.setVisibility(View.VISIBLE)
                val primaryColor = BatteryUtils.resolveThemeColor(this.context, androidx.appcompat.R.attr.colorPrimary)
                val largeRadius = this.largeCornerRadius.toFloat()
                // With the radii list below, the badge gets a large top-left corner and a
                // bottom-right corner four times the card radius, while the top-right and
                // bottom-left corners stay square.
                val smallRadius = 4.0f * this.smallCornerRadius
                // Corner radii as x/y pairs: top-left, top-right, bottom-right, bottom-left
                BatteryUtils.setRoundedBackground(
                    tvPro,
                    primaryColor,
                    listOf(largeRadius, largeRadius, 0.0f, 0.0f, smallRadius, smallRadius, 0.0f, 0.0f),
                )
            } else {
                tvPro.setVisibility(View.GONE)
            }
        } else {
            tvPro.setVisibility(View.GONE)
        }
        // Reads this.item, so it has to run after the assignment at the top of bind.
        this.updateCardBorder()
        // Each size is applied only when the item's value is non-null; otherwise the recycled view
        // keeps whatever height or width an earlier item set.
        this.binding.root.updateLayoutParams {
            this@ImagePreferenceViewHolder.item?.endPct?.let { height = it }
            this@ImagePreferenceViewHolder.item?.startPct?.let { width = it }
        }
        icon.updateLayoutParams<FrameLayout.LayoutParams> {
            // The item's id, when non-null, becomes an equal margin on all four sides of the icon.
            this@ImagePreferenceViewHolder.item?.id?.let { margin -> setMargins(margin, margin, margin, margin) }
        }
        // Both the frame and the icon are clipped to the small card radius so the drawable stays
        // inside the rounded border.
        BatteryUtils.setRoundedClip(this.binding.frame, this.smallCornerRadius)
        BatteryUtils.setRoundedClip(icon, this.smallCornerRadius)
    }

    /**
     * Partial rebind that ignores every payload other than the border string and does not replace
     * the stored item; a non-SessionRecord item throws a ClassCastException.
     */
    override fun bind(item: Versioned, payloads: List<Any>) {
        item as SessionRecord
        for (payload in payloads) {
            // This payload only needs the border refreshed
            if (payload as? String == "gghsksjdhk") {
                this.updateCardBorder()
            }
        }
    }

    /**
     * Releases the held drawable and empties the icon so nothing from this item stays attached
     * while the view is unused.
     */
    fun unbind() {
        this.currentDrawable?.reset()
        this.currentDrawable = null
        val icon = this.binding.icon
        icon.setImageDrawable(null)
        icon.setBackground(null)
    }

    fun updateCardBorder() {
        val frame = this.binding.frame
        val fillColor = BatteryUtils.resolveThemeColor(this.context, com.google.android.material.R.attr.colorSurfaceContainerHighest)
        // A finished item gets a primary-colored stroke; otherwise, including when no item has
        // been bound yet, the stroke matches the fill so no border shows.
        val strokeColor = if (this.item?.finished == true) {
            BatteryUtils.resolveThemeColor(this.context, androidx.appcompat.R.attr.colorPrimary)
        } else {
            BatteryUtils.resolveThemeColor(this.context, com.google.android.material.R.attr.colorSurfaceContainerHighest)
        }
        val strokeWidth = this.context.resources.getDimension(R.dimen.space_3dp)
        BatteryUtils.setStrokedBackground(frame, fillColor, this.smallCornerRadius, strokeColor, strokeWidth)
    }

    companion object {
        /**
         * Inflates without attaching to parent; the root FrameLayout fills both the root and frame
         * slots of the binding.
         */
        private fun createBinding(parent: ViewGroup): ImagePreferenceBinding {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_image_pref, parent, false)
            val root = view as FrameLayout
            // missingId follows each lookup, so the exception names the first required view that
            // was not found.
            var missingId = R.id.iv_icon
            val icon = ViewBindings.findChildViewById<ImageView>(view, R.id.iv_icon)
            if (icon != null) {
                missingId = R.id.tv_pro
                val tvPro = ViewBindings.findChildViewById<TextView>(view, R.id.tv_pro)
                if (tvPro != null) {
                    return ImagePreferenceBinding(root, root, icon, tvPro)
                }
            }
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
        }
    }
}
