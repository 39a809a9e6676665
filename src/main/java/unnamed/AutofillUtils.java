/*
 * Marks a text input layout as important for autofill (1 is View.IMPORTANT_FOR_AUTOFILL_YES).
 */
package unnamed;

import com.google.android.material.textfield.TextInputLayout;

public final class AutofillUtils {

    public static void enableAutofill(TextInputLayout textInputLayout) {
        textInputLayout.setImportantForAutofill(1);
    }
}
