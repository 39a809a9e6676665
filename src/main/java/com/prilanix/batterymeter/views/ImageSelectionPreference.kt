/*
 * A preference that shows its items as image tiles in a LinearLayout and stores the tapped tile's
 * index under its key. On every bind it reads the stored index from the default shared
 * preferences, rebuilds all tiles and strokes the stored one with the theme's primary color. Pro
 * items that are still locked get a visible tag. Set items before the preference is bound, since
 * tiles are built only during binding.
 */
package com.prilanix.batterymeter.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.preference.Preference
import androidx.preference.PreferenceManager
import androidx.preference.PreferenceViewHolder
import com.prilanix.batterymeter.R
import model.ImageItem
import unnamed.BatteryPrefs
import unnamed.BatteryUtils
import utils.RoundOutlineProvider

class ImageSelectionPreference
@JvmOverloads
constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0,
) : Preference(context, attrs, defStyleAttr) {
  // When null or empty, binding leaves the container with no tiles.
  var items: List<ImageItem>? = null
  private val itemMargin = BatteryUtils.dpToPx(3)
  var itemWidth: Int
  // Both sizes are applied to each tile on the next bind, so changing them later needs a rebind to
  // show.
  var itemHeight: Int

  init {
    layoutResource = R.layout.preference_image_selection
    itemWidth = context.resources.getDimensionPixelOffset(R.dimen.space_64dp)
    itemHeight = context.resources.getDimensionPixelOffset(R.dimen.space_64dp)
  }

  override fun onBindViewHolder(holder: PreferenceViewHolder) {
    super.onBindViewHolder(holder)
    val context = context
    val corners = context.resources.getDimension(R.dimen.space_12dp)
    val view = holder.itemView
    val llItems = view.findViewById<LinearLayout>(R.id.ll_items)

    view.findViewById<TextView>(R.id.tv_title).text = title
    val prefs = PreferenceManager.getDefaultSharedPreferences(context)
    // With nothing stored yet, index 0 counts as selected, so the first tile is highlighted.
    val selectedIndex = prefs.getInt(key, 0)
    // Binding can run again on the same holder, and without clearing, a second bind would append a
    // second copy of every tile.
    llItems.removeAllViews()

    items?.forEachIndexed { index, item ->
      val itemView =
        LayoutInflater.from(context).inflate(R.layout.item_image_pref, llItems, false)
      itemView.layoutParams = LinearLayout.LayoutParams(itemWidth, itemHeight)
      val ivIcon = itemView.findViewById<ImageView>(R.id.iv_icon)
      ivIcon.setImageResource(item.iconRes)

      (ivIcon.layoutParams as? ViewGroup.MarginLayoutParams)?.setMargins(
        itemMargin,
        itemMargin,
        itemMargin,
        itemMargin,
      )

      // The stroke color is what marks the selection; for example, with stored index 2, only the
      // third tile gets colorPrimary and the others get colorSurfaceContainerHighest.
      BatteryUtils.setStrokedCardBackground(
        itemView.findViewById<FrameLayout>(R.id.cv_main),
        Color.BLACK,
        corners,
        if (index == selectedIndex) BatteryUtils.resolveThemeColor(context, androidx.appcompat.R.attr.colorPrimary)
        else BatteryUtils.resolveThemeColor(context, com.google.android.material.R.attr.colorSurfaceContainerHighest),
        context.resources.getDimension(R.dimen.space_3dp),
      )

      ivIcon.outlineProvider = RoundOutlineProvider(corners)
      ivIcon.clipToOutline = true

      // The click saves the index and notifies the listener, but this method does not restyle the
      // tiles itself.
      itemView.setOnClickListener {
        val editor = prefs.edit()
        editor.putInt(key, index).apply()
        callChangeListener(index)
      }

      // The start margin is set after addView on the params the tile now holds, so each tile, the
      // first included, gets a 16dp start gap.
      llItems.addView(itemView)

      (itemView.layoutParams as LinearLayout.LayoutParams).marginStart =
        context.resources.getDimensionPixelOffset(R.dimen.space_16dp)

      // Pro tag
      val tvPro = itemView.findViewById<TextView>(R.id.tv_pro)
      // The tag shows only for pro items that are neither paid for nor unlocked for a day.
      if (item.isPro && !BatteryPrefs.isUnlocked() && !BatteryPrefs.isUnlockedForADay(item.productId)) {
        tvPro.visibility = View.VISIBLE
        BatteryUtils.setRoundedBackground(
          tvPro,
          BatteryUtils.resolveThemeColor(context, androidx.appcompat.R.attr.colorPrimary),
          listOf(itemWidth.toFloat(), itemWidth.toFloat(), 0f, 0f, corners * 4, corners * 4, 0f, 0f),
        )
      } else {
        tvPro.visibility = View.GONE
      }
    }
  }
}
