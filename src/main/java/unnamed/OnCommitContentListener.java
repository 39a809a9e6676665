/*
 * Callback with two uses of one target. execute runs the target as a Runnable and returns
 * TaskResults.forValue(null). onCommitContent treats the same target as a ReceiverView and turns
 * content committed by an input method into a ContentInfoCompat that it delivers to that view.
 */
package unnamed;

import android.content.ClipData;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;

public final class OnCommitContentListener implements Callable2 {
    public final Object target;

    public OnCommitContentListener(Object obj) {
        this.target = obj;
    }

    @Override
    public Object execute(CompletionResult completionResult) {
        ((Runnable) this.target).run();
        return TaskResults.forValue(null);
    }

    public boolean onCommitContent(InputContentWrapper inputContent, int i, Bundle bundle) {
        ReceiverView view = (ReceiverView) this.target;
        int i2 = Build.VERSION.SDK_INT;
        // On API 25 and up, flag bit 1 (INPUT_CONTENT_GRANT_READ_URI_PERMISSION) asks for a read
        // grant first; if that request fails, the content is refused with false.
        if (i2 >= 25 && (i & 1) != 0) {
            try {
                inputContent.impl.requestPermission();
            } catch (Exception e) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                return false;
            }
            Parcelable parcelable = (Parcelable) inputContent.impl.getInputContentInfo();
            // The caller's bundle is copied rather than changed before the content info is added,
            // and a null bundle becomes a new empty one.
            if (bundle == null) {
                bundle = new Bundle();
            } else {
                bundle = new Bundle(bundle);
            }
            bundle.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", parcelable);
        }
        InputContentWrapper.Impl impl = inputContent.impl;
        ClipData clipData = new ClipData(impl.getDescription(), new ClipData.Item(impl.getContentUri()));
        ContentInfoCompat.BuilderBase builder;
        // API 31 and up uses the platform builder, while older versions fill the compat builder's
        // fields directly; in both cases source 2 is ContentInfoCompat.SOURCE_INPUT_METHOD.
        if (i2 >= 31) {
            builder = new ContentInfoCompat.PlatformBuilder(clipData, 2);
        } else {
            ContentInfoCompat.CompatBuilder compatBuilder = new ContentInfoCompat.CompatBuilder();
            builder = compatBuilder;
            compatBuilder.clip = clipData;
            compatBuilder.source = 2;
        }
        builder.setLinkUri(impl.getLinkUri());
        builder.setExtras(bundle);
        // Returns true only when ContentReceivers.deliver returns null; any non-null result makes
        // the commit report false.
        return ContentReceivers.deliver(view, builder.build()) == null;
    }
}
