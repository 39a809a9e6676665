/*
 * Input filter that runs text entered into a TextView through EmojiCompat. Once emoji data is
 * available, each filtered slice is processed at once. In the states that register a callback, the
 * callback later reprocesses the view's whole text and restores its selection. The callback holds
 * the view and filter only through weak references, and it acts only while this filter is still
 * installed on a view attached to a window.
 */
package unnamed;

import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.widget.TextView;

import androidx.emoji2.text.EmojiCompat;

import java.lang.ref.WeakReference;

public final class TextViewEmojiFilter implements InputFilter {
    /**
     * Created when first needed and then reused, so repeated filter calls register the same
     * callback object.
     */
    public TextViewEmojiFilter.WeakFilterCallback mCallback;
    public final TextView mTextView;

    public static final class WeakFilterCallback extends EmojiCompat.InitCallback {
        public final WeakReference<InputFilter> mFilterRef;
        public final WeakReference<TextView> mViewRef;

        public WeakFilterCallback(TextView textView, TextViewEmojiFilter textViewEmojiFilter) {
            this.mViewRef = new WeakReference<>(textView);
            this.mFilterRef = new WeakReference<>(textViewEmojiFilter);
        }

        @Override // androidx.emoji2.text.EmojiCompat.InitCallback
        public final void onInitialized() {
            // Either reference may have been cleared after the view or filter was collected; then
            // there is nothing to update.
            TextView textView = this.mViewRef.get();
            InputFilter inputFilter = this.mFilterRef.get();
            if (inputFilter == null || textView == null) {
                return;
            }
            InputFilter[] filters = textView.getFilters();
            if (filters == null) {
                return;
            }
            // Identity search through the view's filters; i ends at -1 when this filter is no
            // longer installed.
            int i = 0;
            while (true) {
                if (i >= filters.length) {
                    i = -1;
                    break;
                } else if (filters[i] == inputFilter) {
                    break;
                } else {
                    i++;
                }
            }
            if (i == -1 || !textView.isAttachedToWindow()) {
                return;
            }
            CharSequence text = textView.getText();
            CharSequence processed = EmojiCompat.get().process(text, 0, text == null ? 0 : text.length());
            // Getting the same object back means process left the text unchanged, so the text is
            // not reset.
            if (text == processed) {
                return;
            }
            // Offsets are taken from the processed text before setText and reapplied to it
            // afterwards; -1 means that end is not set.
            int selectionStart = Selection.getSelectionStart(processed);
            int selectionEnd = Selection.getSelectionEnd(processed);
            textView.setText(processed);
            if (processed instanceof Spannable) {
                Spannable spannable = (Spannable) processed;
                // With both ends known the range is restored; with one known, for example start 3
                // and end -1, a cursor is placed at 3.
                if (selectionStart >= 0 && selectionEnd >= 0) {
                    Selection.setSelection(spannable, selectionStart, selectionEnd);
                    return;
                }
                if (selectionStart >= 0) {
                    Selection.setSelection(spannable, selectionStart);
                } else if (selectionEnd >= 0) {
                    Selection.setSelection(spannable, selectionEnd);
                }
            }
        }
    }

    public TextViewEmojiFilter(TextView textView) {
        this.mTextView = textView;
    }

    @Override // android.text.InputFilter
    public final CharSequence filter(CharSequence charSequence, int i, int i2, Spanned spanned, int i3, int i4) {
        TextView textView = this.mTextView;
        // Views in edit mode, such as layout previews, get the source back unchanged.
        if (!textView.isInEditMode()) {
            int loadState = EmojiCompat.get().getLoadState();
            // Load state 1 processes the text now; states 0 and 3 fall through to callback
            // registration; any other state returns the source as is.
            if (loadState != 0) {
                if (loadState == 1) {
                    // Skips processing when the view's own current text is being set into an empty
                    // destination, and returns null input unchanged.
                    if ((i4 == 0 && i3 == 0 && spanned.length() == 0 && charSequence == textView.getText()) || charSequence == null) {
                        return charSequence;
                    }
                    // Only the range i to i2 is processed: for "abcdef" with i 2 and i2 5 this is
                    // "cde"; a full-range source is used without copying.
                    if (i != 0 || i2 != charSequence.length()) {
                        charSequence = charSequence.subSequence(i, i2);
                    }
                    return EmojiCompat.get().process(charSequence, 0, charSequence.length());
                }
                if (loadState != 3) {
                    return charSequence;
                }
            }
            // reprocess the text once the emoji data has loaded
            EmojiCompat emojiCompat = EmojiCompat.get();
            TextViewEmojiFilter.WeakFilterCallback weakFilterCallback = this.mCallback;
            if (weakFilterCallback == null) {
                weakFilterCallback = new TextViewEmojiFilter.WeakFilterCallback(textView, this);
                this.mCallback = weakFilterCallback;
            }
            emojiCompat.registerInitCallback(weakFilterCallback);
            return charSequence;
        }
        return charSequence;
    }
}
