/*
 * Runs one of three jobs, chosen by kind, each using the stored target and payload. The default
 * job passes an event to a handler. Kind 1 reads text from an asset descriptor and completes a
 * pending future with it, or with an exception. Kind 0 reacts to an audio device change by
 * recording the device and rebuilding playback capabilities.
 */
package unnamed;

import android.content.Context;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.media.AudioDeviceInfo;

import java.io.IOException;
import java.util.List;

public final class DispatchTask2 implements Runnable
{
    /**
     * Each branch casts target and payload to its own types, so they must match the kind given at
     * construction or a ClassCastException follows.
     */
    public final int kind;
    public final Object target;
    public final Object payload;

    public DispatchTask2(final Object target, final int kind, final Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        final int kind = this.kind;
        final Object payload = this.payload;
        final Object target = this.target;
        switch (kind) {
            default: {
                ((EventHandler)target).handle((Event)payload);
                return;
            }
            case 1: {
                final AssetResultReader.Request request = (AssetResultReader.Request)target;
                final AssetFileDescriptor descriptor = (AssetFileDescriptor)payload;
                final AssetResultReader reader = request.this$0;
                final FutureAdapter.Completer completer = request.completer;
                // The completer is removed from the reader before reading, so it is taken off the
                // reader whether the read succeeds or fails.
                reader.remove(completer);
                String result;
                try {
                    result = AssetDescriptorReader.readText(descriptor, false);
                }
                catch (IOException | UnsupportedOperationException e) {
                    completer.setException(new RetrievalException("Retrieving result failed: " + e.getMessage()));
                    return;
                }
                catch (ReadFailureException e) {
                    // The read failure's message is kept when present; otherwise the exception
                    // carries no message.
                    if (e.getMessage() != null) {
                        completer.setException(new ResultException(e.getMessage()));
                        return;
                    }
                    completer.setException(new ResultException());
                    return;
                }
                completer.set(result);
                return;
            }
            case 0: {
                final RoutingTracker.Listener listener = (RoutingTracker.Listener)target;
                final AudioDeviceInfo audioDeviceInfo = (AudioDeviceInfo)payload;
                // Nothing happens unless the listener still has a non-null routing.
                if (listener.routing != null) {
                    final CapabilitiesReceiver receiver = ((PlaybackSink.Callback)listener.callback).this$0.capabilitiesReceiver;
                    // A device equal to the stored routedDevice is ignored, so repeated callbacks
                    // for the same device do not rebuild capabilities. A new device is stored
                    // before rebuilding.
                    if (receiver != null && !audioDeviceInfo.equals((Object)receiver.routedDevice)) {
                        receiver.routedDevice = audioDeviceInfo;
                        final Context context = receiver.context;
                        final SinkAttributes attributes = receiver.attributes;
                        final List<Integer> encodings = receiver.getEncodings();
                        // Registering a null receiver returns the current sticky HDMI audio plug
                        // intent, or null if there is none. That intent is fed into the capability
                        // snapshot.
                        receiver.onCapabilitiesChanged(DeviceCapabilities.create(context, context.registerReceiver(null, new IntentFilter("android.media.action.HDMI_AUDIO_PLUG")), attributes, audioDeviceInfo, encodings));
                    }
                }
                return;
            }
        }
    }
}
