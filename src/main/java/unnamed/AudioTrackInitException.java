/*
 * Checked exception for a failed audio track setup that keeps whether the failure is recoverable
 * and chains the given cause.
 */
package unnamed;

public final class AudioTrackInitException extends Exception {
   public final boolean recoverable;

   public AudioTrackInitException(int state, int sampleRate, int channelConfig, int bufferSize, MetadataSettings format, boolean recoverable, AudioTrackErrors.InitFailure cause) {
      super(describe(state, sampleRate, channelConfig, bufferSize, format, recoverable), cause);
      this.recoverable = recoverable;
   }

   private static String describe(int state, int sampleRate, int channelConfig, int bufferSize, MetadataSettings format, boolean recoverable) {
      // The message lists state and sample rate, then channel config and buffer size through
      // LogFormat, then the format, and adds " (recoverable)" only when the flag is set.
      StringBuilder builder = LogFormat.newBuilder("AudioTrack init failed 0 Config(", state, ", ", sampleRate, ", ");
      LogFormat.appendInts(channelConfig, bufferSize, ", ", ") ", builder);
      builder.append(format);
      String suffix;
      if (recoverable) {
         suffix = " (recoverable)";
      } else {
         suffix = "";
      }

      builder.append(suffix);
      return builder.toString();
   }
}
