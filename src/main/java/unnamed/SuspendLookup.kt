package unnamed

interface SuspendLookup {
    fun loadValue(): Any? = null

    suspend fun fetchSuspend(): Any?

    suspend fun resolveSuspend(): Any?

    companion object {
        // Makes sure the lookup pattern is initialised together with this interface.
        val begin: Boolean = run {
            LookupStore.pattern
            true
        }

        // Returns the first capture group of the pattern in the loaded value, or null.
        suspend fun lookupString(lookup: SuspendLookup): String? {
            // Throws ClassCastException if loadValue returns a non-null value that is not a
            // String. The default loadValue yields null here.
            val key = lookup.loadValue() as String?
            if (key != null) {
                val h = LookupStore.pattern.find(key)
                if (h != null) {
                    // Requires the pattern to have at least one capture group.
                    return h.groupValues[1]
                }
            }
            return null
        }
    }
}
