package unnamed;

import androidx.core.view.ContentInfoCompat;
import androidx.core.view.ViewCompat;

import android.app.Activity;
import android.content.ClipData;
import android.text.Selection;
import android.text.Spannable;
import android.view.DragEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Helper class for managing drag-and-drop operations.
 */
public final class DragDropHelper {

    /**
     * Handle a drop event into a TextView.
     *
     * @param dropEvent the drop event
     * @param textView the target TextView
     * @param activity the hosting activity
     * @return true if the drop was handled
     */
    public static boolean handleDropIntoTextView(
            DragEvent dropEvent,
            TextView textView,
            Activity activity
    ) {
        activity.requestDragAndDropPermissions(dropEvent);

        int dropPosition = textView.getOffsetForPosition(
                dropEvent.getX(),
                dropEvent.getY()
        );

        textView.beginBatchEdit();

        try {
            CharSequence textContent = textView.getText();
            Spannable spannable = (Spannable) textContent;
            Selection.setSelection(spannable, dropPosition);

            ClipData clip = dropEvent.getClipData();
            ContentInfoCompat.Builder builder = new ContentInfoCompat.Builder(clip, 3);

            ViewCompat.performReceiveContent(textView, builder.build());
        } finally {
            textView.endBatchEdit();
        }

        return true;
    }

    /**
     * Handle a generic drop event into a view.
     */
    public static boolean handleDropIntoView(
            DragEvent dropEvent,
            View targetView,
            Activity activity
    ) {
        activity.requestDragAndDropPermissions(dropEvent);
        ClipData clip = dropEvent.getClipData();

        ContentInfoCompat.Builder builder = new ContentInfoCompat.Builder(clip, 3);

        ViewCompat.performReceiveContent(targetView, builder.build());
        return true;
    }
}
