package model

/** One tile of the image-selection preference: its picture, and whether it is a pro item (unlock id). */
data class ImageItem(val iconRes: Int, val isPro: Boolean, val productId: Int)
