/*
 * Tests whether an audio format is accepted, given the selector's spatializer state. It accepts at
 * once when the enabled flag is off, channelLimitBypassed is true, the channel count is -1, or
 * there are at most two channels. Multichannel AC-3, E-AC-3, E-AC-3 JOC and AC-4 also pass on
 * devices without spatialization support. Every other multichannel format passes only when the
 * platform Spatializer is available, enabled and reports that it can spatialize the format.
 */
package unnamed;

import android.media.AudioFormat;
import android.media.Spatializer;
import android.os.Build;

import java.util.Objects;

public final class SpatialAudioFilter implements ObjectPredicate {
    /**
     * Supplies channelLimitBypassed, the spatializer helper and the audio attributes.
     */
    public final MediaTrackSelector selector;

    /**
     * Only its enabled flag is read; false accepts every format through the final return.
     */
    public final MediaTrackSelector.Parameters parameters;

    public SpatialAudioFilter(MediaTrackSelector selector, MediaTrackSelector.Parameters parameters) {
        this.selector = selector;
        this.parameters = parameters;
    }

    @Override // unnamed.ObjectPredicate
    public boolean apply(Object o) {
        MetadataSettings format = (MetadataSettings) o;
        boolean bypassSpatializer;
        boolean canBeSpatialized;
        if (this.parameters.enabled) {
            MediaTrackSelector trackSelector = this.selector;
            Boolean bool = trackSelector.channelLimitBypassed;
            // A null channelLimitBypassed counts as not bypassed; a channel count of -1 reaches
            // the return true after this block.
            if ((bool == null || !bool.booleanValue()) && format.channelCount != -1) {
                // Mono and stereo never need the spatializer check.
                if (format.channelCount <= 2) {
                    return true;
                }
                String str = format.sampleMimeType;
                if (str != null) {
                    // Any other mime type, like a null one, goes straight to the spatializer check
                    // below.
                    if (!str.equals("audio/ac3") && !str.equals("audio/eac3") && !str.equals("audio/eac3-joc") && !str.equals("audio/ac4")) {
                        bypassSpatializer = false;
                    } else {
                        // These codecs only go through the spatializer check when spatialization is supported.
                        bypassSpatializer = true;
                        // Below API 32 the flag stays true: 6-channel audio/ac3 on API 31 returns
                        // true, while on API 33 with support it must pass the checks below.
                        if (Build.VERSION.SDK_INT >= 32) {
                            SpatializerHelper helper = trackSelector.spatializerHelper;
                            if (helper != null && helper.spatializationSupported) {
                                bypassSpatializer = false;
                            }
                        }
                    }
                    if (bypassSpatializer) {
                        return true;
                    }
                }
                // From here a multichannel format needs a working spatializer, and below API 32 it
                // is rejected.
                if (Build.VERSION.SDK_INT < 32) {
                    return false;
                }
                SpatializerHelper helper2 = trackSelector.spatializerHelper;
                if (helper2 == null || !helper2.spatializationSupported) {
                    return false;
                }
                Spatializer spatializer = helper2.spatializer;
                // Both available and enabled must hold, or the format is rejected.
                if (spatializer != null && spatializer.isAvailable()) {
                    Spatializer spatializer2 = trackSelector.spatializerHelper.spatializer;
                    if (spatializer2 != null && spatializer2.isEnabled()) {
                        SpatializerHelper helper3 = trackSelector.spatializerHelper;
                        AudioAttributesInfo attributes = trackSelector.audioAttributes;
                        Spatializer spatializer3 = helper3.spatializer;
                        Spatializer spatializer4;
                        // Repeats the support, availability and enabled checks on the same helper
                        // before building the query format.
                        if (spatializer3 != null && helper3.spatializationSupported && spatializer3.isAvailable() && (spatializer4 = helper3.spatializer) != null && spatializer4.isEnabled()) {
                            int i = format.channelCount;
                            if (Objects.equals(str, "")) {
                                if (i == 16) {
                                    i = 12;
                                }
                            } else if (Objects.equals(str, "")) {
                                if (i == -1) {
                                    i = 6;
                                }
                            } else if (Objects.equals(str, "audio/ac4") && (i == 18 || i == 21)) {
                                i = 24;
                            }
                            // A mask of 0 rejects the format without asking the platform.
                            int channelMask = MediaUtils.getChannelMask(i);
                            if (channelMask != 0) {
                                // Encoding 2 is AudioFormat.ENCODING_PCM_16BIT, and the mask comes
                                // from the adjusted count.
                                AudioFormat.Builder builder = new AudioFormat.Builder().setEncoding(2).setChannelMask(channelMask);
                                int i2 = format.sampleRate;
                                // A rate of -1 is left unset, so the builder's default applies.
                                if (i2 != -1) {
                                    builder.setSampleRate(i2);
                                }
                                Spatializer spatializer5 = helper3.spatializer;
                                spatializer5.getClass();
                                // The platform decides, using the selector's audio attributes in
                                // their platform form.
                                canBeSpatialized = spatializer5.canBeSpatialized(attributes.toPlatform(), builder.build());
                            } else {
                                canBeSpatialized = false;
                            }
                        } else {
                            canBeSpatialized = false;
                        }
                        if (canBeSpatialized) {
                            return true;
                        }
                    }
                }
                return false;
            }
            return true;
        }
        return true;
    }
}
