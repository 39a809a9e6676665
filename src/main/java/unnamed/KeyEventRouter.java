/*
 * Dispatches a key event for a window callback. On API 28 and above it simply calls superDispatch.
 * Below that it walks the steps itself: for an activity, the action bar's menu-key hook, then the
 * window, the unhandled-key helper and finally the event's own dispatch; for a dialog, its key
 * listener, read by reflection, before the same window steps; otherwise the root view helper and
 * then superDispatch. Reflective lookups are cached in static fields after the first attempt.
 */
package unnamed;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class KeyEventRouter {

    /**
     * Cached reflection results. Each paired boolean records that a lookup has been tried, so a
     * missing member is not searched for again.
     */
    public static Field onKeyListenerField;
    public static boolean dialogFieldResolved;
    public static Method onMenuKeyEventMethod;
    public static boolean actionBarMethodResolved;

    public interface DispatchCallback {
        boolean superDispatch(KeyEvent keyEvent);
    }

    /**
     * Returns true when some step consumed the event. A null callback returns false without
     * touching the window.
     */
    public static boolean dispatchKeyEvent(DispatchCallback callback, View root, Window.Callback callback2, KeyEvent event) {
        ActionBar ab;
        if (callback == null) {
            return false;
        }

        if (Build.VERSION.SDK_INT >= 28) {
            return callback.superDispatch(event);
        }

        if (callback2 instanceof Activity) {
            Activity la = (Activity) callback2;
            // onUserInteraction runs before any handling, for every key event routed to an
            // activity.
            la.onUserInteraction();
            Window window = la.getWindow();
            // Feature 8 is the action bar, key code 82 the menu key.
            if (window.hasFeature(8) && (ab = la.getActionBar()) != null
                    && event.getKeyCode() == 82) {
                // The method is resolved from the class of the first action bar seen and is reused
                // for every later one.
                if (!actionBarMethodResolved) {
                    try {
                        onMenuKeyEventMethod = ab.getClass().getMethod("onMenuKeyEvent", KeyEvent.class);
                    } catch (NoSuchMethodException ignored) {
                    }
                    actionBarMethodResolved = true;
                }
                boolean handled = false;
                if (onMenuKeyEventMethod != null) {
                    try {
                        Object result = onMenuKeyEventMethod.invoke(ab, event);
                        // A null or false result leaves handled false, so the event goes on to the
                        // window.
                        if (result != null) {
                            handled = (Boolean) result;
                        }
                    } catch (IllegalAccessException | InvocationTargetException ignored) {
                    }
                }
                if (handled) {
                    return true;
                }
            }
            // If the window consumes the event, dispatch ends here. Otherwise the decor view's
            // unhandled-key helper gets a turn, and only then does KeyEvent.dispatch call the
            // activity's own key callbacks, with the decor view's dispatcher state or null when
            // there is no decor view.
            if (!window.superDispatchKeyEvent(event)) {
                View decor = window.getDecorView();
                if (!ViewKeyHelper.handleUnhandledKey(decor, event)) {
                    return event.dispatch(la, decor != null ? decor.getKeyDispatcherState() : null, la);
                }
                return true;
            }
            return true;
        }

        if (callback2 instanceof Dialog) {
            Dialog dialog = (Dialog) callback2;
            if (!dialogFieldResolved) {
                try {
                    // mOnKeyListener is the dialog's private listener field; it is read
                    // reflectively because Dialog offers a setter for it but no getter.
                    onKeyListenerField = Dialog.class.getDeclaredField("mOnKeyListener");
                    onKeyListenerField.setAccessible(true);
                } catch (NoSuchFieldException ignored) {
                }
                dialogFieldResolved = true;
            }
            DialogInterface.OnKeyListener listener = null;
            if (onKeyListenerField != null) {
                try {
                    listener = (DialogInterface.OnKeyListener) onKeyListenerField.get(dialog);
                } catch (IllegalAccessException ignored) {
                    listener = null;
                }
            }
            // A listener that consumes the key stops dispatch before the window sees it.
            if (listener != null && listener.onKey(dialog, event.getKeyCode(), event)) {
                return true;
            }
            Window window2 = dialog.getWindow();
            if (!window2.superDispatchKeyEvent(event)) {
                View decor2 = window2.getDecorView();
                if (!ViewKeyHelper.handleUnhandledKey(decor2, event)) {
                    return event.dispatch(dialog, decor2 != null ? decor2.getKeyDispatcherState() : null, dialog);
                }
                return true;
            }
            return true;
        }

        // For a callback that is neither an activity nor a dialog, the root view's helper runs
        // first when a root is given, then the callback's superDispatch.
        if (root != null && ViewKeyHelper.handleUnhandledKey(root, event) || callback.superDispatch(event)) {
            return true;
        }
        return false;
    }
}
