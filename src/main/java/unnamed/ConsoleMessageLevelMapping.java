/*
 * Builds a lookup table from WebView console message levels to case numbers, indexed by enum
 * ordinal: ERROR 1, WARNING 2, DEBUG 3, and 0 for every other level.
 */
package unnamed;

import android.webkit.ConsoleMessage;

public abstract class ConsoleMessageLevelMapping {
    public static final int[] $SwitchMap$android$webkit$ConsoleMessage$MessageLevel;

    static {
        int[] mapping = new int[ConsoleMessage.MessageLevel.values().length];
        // Each entry has its own try, so a level missing from the platform enum leaves only its
        // slot at 0.
        try {
            mapping[ConsoleMessage.MessageLevel.ERROR.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ConsoleMessage.MessageLevel.WARNING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ConsoleMessage.MessageLevel.DEBUG.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$android$webkit$ConsoleMessage$MessageLevel = mapping;
    }
}
