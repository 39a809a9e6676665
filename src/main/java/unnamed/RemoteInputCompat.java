package unnamed;

import android.app.RemoteInput;

/**
 * Groups one static RemoteInput.Builder helper in a nested class, which resets the builder's
 * edit-choices-before-sending mode.
 */
public final class RemoteInputCompat {
    public static final class EditChoicesApi {
        /** Sets the builder's edit-choices-before-sending mode to 0. */
        public static void clearEditChoicesBeforeSending(RemoteInput.Builder builder) {
            builder.setEditChoicesBeforeSending(0);
        }
    }
}
