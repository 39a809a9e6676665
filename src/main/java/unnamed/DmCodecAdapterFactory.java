/*
 * Chooses between a synchronous and an asynchronous MediaCodec adapter from the platform level and
 * a device feature.
 */
package unnamed;

import android.os.Build;

import java.io.IOException;

public final class DmCodecAdapterFactory implements CodecAdapter.Factory {
    public final BaseActivity context;

    public DmCodecAdapterFactory(BaseActivity baseActivity) {
        this.context = baseActivity;
    }

    @Override
    public final CodecAdapter create(CodecAdapter.Config config) throws IOException {
        BaseActivity baseActivity;
        // Stays synchronous below SDK 31 unless there is a context, SDK is 28 or higher, and the
        // TV-screen system feature is reported. So SDK 29 with the feature goes async, SDK 29
        // without it stays sync, and SDK 31 or higher always goes async.
        if (Build.VERSION.SDK_INT < 31 && ((baseActivity = context) == null || Build.VERSION.SDK_INT < 28 || !baseActivity.getPackageManager().hasSystemFeature("com.amazon.hardware.tv_screen"))) {
            return new SyncCodecAdapter.Factory().create(config);
        }
        int trackType = MimeTypeUtil.trackTypeOf(config.format.sampleMimeType);
        LogUtil.debug("DMCodecAdapterFactory", "Creating an asynchronous MediaCodec adapter for track type ".concat(Flags.trackTypeName(trackType)));
        // Callback and queue threads are supplied per track type.
        AsyncCodecAdapter.Factory factory = new AsyncCodecAdapter.Factory(new CallbackThreadSupplier(trackType), new QueueThreadSupplier(trackType));
        // Set before create so the built adapter uses synchronized interactions.
        factory.synchronizeInteractions = true;
        return factory.create(config);
    }
}
