package unnamed

/**
 * Block run inside a read scope: reads the stored value. The lock flag is not used.
 */
internal val readDataBlock: suspend u13.(Boolean) -> Any? = { b() }
