/*
 * Inserts received content, such as a paste, into a text view. A payload whose source is 2 is
 * returned unchanged; otherwise each clip item is coerced to text and written into the view's
 * Editable, and null is returned.
 */
package unnamed;

import android.content.ClipData;
import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

public final class ContentReceiver implements ContentReceiveListener {

    @Override
    public final ReceivedContent receiveContent(View view, ReceivedContent payload) {
        // Level 3 is the debug level, so the payload is logged only when debug logging is enabled
        // for this tag.
        if (Log.isLoggable("ReceiveContent", 3)) {
            Log.d("ReceiveContent", "onReceive: ".concat(String.valueOf(payload)));
        }
        ReceivedContent.ContentInfoSource source = payload.source;
        if (source.getSource() == 2) {
            return payload;
        }
        ClipData clip = source.getClip();
        int flags = source.getFlags();
        // Requires the view to be a TextView whose text is Editable, or the casts throw.
        Editable editable = (Editable) ((TextView) view).getText();
        Context context = view.getContext();
        boolean addNewline = false;
        for (int index = 0; index < clip.getItemCount(); index++) {
            ClipData.Item item = clip.getItemAt(index);
            CharSequence itemText;
            // When flag bit 1 is set, items are coerced to text and Spanned results are turned
            // into plain strings, which drops their styling; otherwise styled text is kept.
            if ((flags & 1) != 0) {
                itemText = item.coerceToText(context);
                if (itemText instanceof Spanned) {
                    itemText = itemText.toString();
                }
            } else {
                itemText = item.coerceToStyledText(context);
            }
            // Items that coerce to null are skipped and don't count as the first item.
            if (itemText != null) {
                if (!addNewline) {
                    // the first item replaces the current selection
                    int selectionStart = Selection.getSelectionStart(editable);
                    int selectionEnd = Selection.getSelectionEnd(editable);
                    // Orders the selection ends and clamps them at 0, so a selection from 7 back
                    // to 3 replaces 3..7 and a missing selection of -1 becomes 0.
                    int start = Math.max(0, Math.min(selectionStart, selectionEnd));
                    int end = Math.max(0, Math.max(selectionStart, selectionEnd));
                    Selection.setSelection(editable, end);
                    editable.replace(start, end, itemText);
                    addNewline = true;
                } else {
                    // Every later item goes in at the current cursor, preceded by a newline.
                    editable.insert(Selection.getSelectionEnd(editable), "\n");
                    editable.insert(Selection.getSelectionEnd(editable), itemText);
                }
            }
        }
        return null;
    }
}
