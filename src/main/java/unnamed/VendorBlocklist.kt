package unnamed

/**
 * Manufacturers (lower-case, as Build.MANUFACTURER trimmed) whose phones have a single-cell pack,
 * so the dual-cell correction cannot apply to them.
 */
object VendorBlocklist {
    @JvmField
    val blockedVendors: Set<String> = setOf("google", "samsung", "sony", "motorola", "nokia", "hmd global", "fairphone")
}
