package unnamed

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import com.google.firebase.datastorage.JavaDataStorage

/**
 * Applies [block] to the stored preferences and returns the updated [Preferences].
 * Calls made from within another edit callback on the same thread are rejected.
 */
public suspend fun JavaDataStorage.editSync(
    block: (MutablePreferences) -> Unit,
): Preferences {
    // Throws IllegalStateException while the flag set below is still true.
    check(b.get() != true) {
        "Don't call JavaDataStorage.edit() from within an existing edit() callback.\n" +
            "This causes deadlocks, and is generally indicative of a code smell.\n" +
            "Instead, either pass around the initial `MutablePreferences` instance, or don't do everything in a single callback. "
    }

    b.set(true)
    try {
        return c.edit { block(it) }
    } finally {
        // Cleared in finally so that a throwing block or edit does not block every later call.
        b.set(false)
    }
}
