/*
 * Decides whether an audio track passes when the parameters ask to limit channel counts to the
 * device. A track passes outright when that option is off, when the selector's
 * channelLimitDisabled is true, or when its channel count is unknown (-1) or at most 2. Otherwise
 * it passes only if an Android Spatializer, on API 32 or later, is supported, available and
 * enabled and reports that it can spatialize a format built from the track's channels and sample
 * rate. The formats listed in the switch also pass whenever no supported spatializer exists.
 */
package unnamed;

import android.media.AudioFormat;
import android.media.Spatializer;
import android.os.Build;

import java.util.Objects;

public final class SpatializationFilter implements ItemPredicate {
   
   public final MediaTrackSelector selector;
   
   public final MediaTrackSelector.Parameters parameters;
   
   public SpatializationFilter(MediaTrackSelector selector, MediaTrackSelector.Parameters parameters) {
      this.selector = selector;
      this.parameters = parameters;
   }
   
   @Override
   public final boolean apply(Object item) {
      TrackInfo format = (TrackInfo) item;
      if (this.parameters.limitChannelsToDevice) {
         MediaTrackSelector selector = this.selector;
         Boolean channelLimitDisabled = selector.channelLimitDisabled;
         // A null Boolean counts as not disabled, so the limit still applies.
         if (channelLimitDisabled == null || !channelLimitDisabled) {
            int channelCount = format.channelCount;
            String mimeType = format.sampleMimeType;
            // Example: a 2-channel track, or one whose count is the unknown value -1, skips every
            // check below and returns true.
            if (channelCount != -1 && channelCount > 2) {
               if (mimeType != null) {
                  switch (mimeType) {
                     case "audio/eac3-joc":
                     case "audio/ac3":
                     case "audio/ac4":
                     case "audio/eac3":
                        // Dolby formats pass unless a supported spatializer is present
                        if (Build.VERSION.SDK_INT >= 32) {
                           SpatializerHelper helper = selector.spatializerHelper;
                           // With a supported spatializer these formats leave the switch and face
                           // the same capability check as any other multichannel track.
                           if (helper != null && helper.supported) {
                              break;
                           }
                        }
                        return true;
                     default:
                        break;
                  }
               }
               // Reaching here means a multichannel track; every failed condition below ends at
               // return false.
               if (Build.VERSION.SDK_INT >= 32) {
                  SpatializerHelper helper = selector.spatializerHelper;
                  if (helper != null && helper.supported) {
                     Spatializer available = helper.spatializer;
                     if (available != null && available.isAvailable()) {
                        Spatializer enabled = selector.spatializerHelper.spatializer;
                        if (enabled != null && enabled.isEnabled()) {
                           SpatializerHelper current = selector.spatializerHelper;
                           AudioAttributesInfo attributes = selector.audioAttributes;
                           Spatializer spatializer = current.spatializer;
                           boolean canBeSpatialized;
                           if (spatializer != null && current.supported && spatializer.isAvailable()) {
                              Spatializer checked = current.spatializer;
                              if (checked != null && checked.isEnabled()) {
                                 int channels = format.channelCount;
                                 // Some channel counts are remapped before being turned into a
                                 // mask; for audio/ac4, 18 or 21 channels are treated as 24.
                                 if (Objects.equals(mimeType, "")) {
                                    if (channels == 16) {
                                       channels = 12;
                                    }
                                 } else if (Objects.equals(mimeType, "")) {
                                    if (channels == -1) {
                                       channels = 6;
                                    }
                                 } else if (Objects.equals(mimeType, "audio/ac4") && (channels == 18 || channels == 21)) {
                                    channels = 24;
                                 }
                                 int channelMask = AudioChannels.maskForCount(channels);
                                 // A count with no mask (0) cannot be described to the platform,
                                 // so the track is treated as not spatializable.
                                 if (channelMask != 0) {
                                    AudioFormat.Builder builder = new AudioFormat.Builder().setEncoding(2).setChannelMask(channelMask);
                                    int sampleRate = format.sampleRate;
                                    // -1 means no known sample rate, so the builder keeps its
                                    // default.
                                    if (sampleRate != -1) {
                                       builder.setSampleRate(sampleRate);
                                    }
                                    Spatializer target = current.spatializer;
                                    target.getClass();
                                    // Asks the platform using the selector's audio attributes
                                    // converted to their platform form.
                                    canBeSpatialized = target.canBeSpatialized(attributes.toPlatform(), builder.build());
                                 } else {
                                    canBeSpatialized = false;
                                 }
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
                  }
               }
               return false;
            }
         }
      }
      return true;
   }
}
