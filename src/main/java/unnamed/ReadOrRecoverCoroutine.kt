package unnamed

/**
 * Reads the current value and pairs it with its hash and a version: the given
 * one, or the one reported by the store when [isError] is set.
 */
suspend fun readOrRecover(store: LocalDataStore<Any?>, gen: Int, isError: Boolean): SizedValue<Any?> {
    val value: Any?
    val size: Int
    if (!isError) {
        size = gen
        value = store.connection.value.read(ReadDataCoroutine(3, null))
    } else {
        // The value is read before recovery runs.
        value = store.connection.value.read(ReadDataCoroutine(3, null))
        val handler = store.recoverHandler()
        // Recover must return a Number; a Long is truncated by toInt.
        size = (handler.recover() as Number).toInt()
    }
    // A null value and a value hashing to zero both give zero.
    val snapshot = value?.hashCode() ?: 0
    return SizedValue(snapshot, size, value)
}
