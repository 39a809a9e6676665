/*
 * Base class for audio processing stages that change format in two phases. configure records a
 * pending input and output format, and only flushStream promotes them to the active formats.
 * Output passes through a single buffer slot that getOutput empties. isEnded turns true once end
 * of stream was queued and that slot has been drained. Subclasses supply onConfigure and may hook
 * flush, end of stream and reset.
 */
package unnamed;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public abstract class BaseAudioProcessor implements AudioBufferProcessor {
   public boolean inputEnded;
   public ByteBuffer buffer;
   /**
    * Both buffers start as the shared empty buffer. Identity with EMPTY_BUFFER is how the code
    * detects that no output is pending.
    */
   public ByteBuffer outputBuffer = buffer = AudioBufferProcessor.EMPTY_BUFFER;
   public AudioBufferProcessor.Format pendingInputFormat;
   public AudioBufferProcessor.Format pendingOutputFormat;
   public AudioBufferProcessor.Format inputFormat;
   public AudioBufferProcessor.Format outputFormat;

   public BaseAudioProcessor() {
      AudioBufferProcessor.Format notSet = AudioBufferProcessor.Format.NOT_SET;
      this.pendingInputFormat = notSet;
      this.pendingOutputFormat = notSet;
      this.inputFormat = notSet;
      this.outputFormat = notSet;
   }

   public void onFlush() {
   }

   @Override
   public boolean isEnded() {
      // True only after queueEndOfStream has run and getOutput has taken the last buffer.
      return this.inputEnded && this.outputBuffer == AudioBufferProcessor.EMPTY_BUFFER;
   }

   @Override
   public boolean isActive() {
      // Inactive when the latest onConfigure returned NOT_SET.
      return this.pendingOutputFormat != AudioBufferProcessor.Format.NOT_SET;
   }

   @Override
   public ByteBuffer getOutput() {
      ByteBuffer output = this.outputBuffer;
      // Taking the buffer empties the slot, so each output buffer is handed out at most once.
      this.outputBuffer = AudioBufferProcessor.EMPTY_BUFFER;
      return output;
   }

   @Override
   public final void flushStream(AudioBufferProcessor.StreamInfo streamInfo) {
      this.outputBuffer = AudioBufferProcessor.EMPTY_BUFFER;
      this.inputEnded = false;
      // Pending formats take effect here, not in configure, so a new configuration applies from
      // the next flush.
      this.inputFormat = this.pendingInputFormat;
      this.outputFormat = this.pendingOutputFormat;
      this.onFlush();
   }

   @Override
   @Deprecated
   public final void flush() {
      this.flushStream(AudioBufferProcessor.StreamInfo.DEFAULT);
   }

   @Override
   public final AudioBufferProcessor.Format configure(AudioBufferProcessor.Format format) throws AudioBufferProcessor.UnhandledFormatException {
      this.pendingInputFormat = format;
      // If onConfigure throws UnhandledFormatException, pendingInputFormat is already updated
      // while pendingOutputFormat keeps its previous value.
      this.pendingOutputFormat = this.onConfigure(format);
      if (this.isActive()) {
         return this.pendingOutputFormat;
      }
      return AudioBufferProcessor.Format.NOT_SET;
   }

   @Override
   public final void queueEndOfStream() {
      this.inputEnded = true;
      this.onQueueEndOfStream();
   }

   public void onQueueEndOfStream() {
   }

   public void onReset() {
   }

   public final ByteBuffer replaceOutputBuffer(int size) {
      // Reallocates only when the current buffer is too small. For example, a 4096-byte buffer is
      // cleared and reused for a request of 1024, while a request of 8192 allocates a new direct
      // buffer in native byte order. After clear, the limit is the full capacity, not size.
      if (this.buffer.capacity() < size) {
         this.buffer = ByteBuffer.allocateDirect(size).order(ByteOrder.nativeOrder());
      } else {
         ((Buffer)this.buffer).clear();
      }
      return this.outputBuffer = this.buffer;
   }

   @Override
   public final void reset() {
      ByteBuffer empty = this.outputBuffer = AudioBufferProcessor.EMPTY_BUFFER;
      this.inputEnded = false;
      // The working buffer is dropped as well, so after reset replaceOutputBuffer starts again
      // from the empty buffer.
      this.buffer = empty;
      AudioBufferProcessor.Format notSet = AudioBufferProcessor.Format.NOT_SET;
      this.pendingInputFormat = notSet;
      this.pendingOutputFormat = notSet;
      this.inputFormat = notSet;
      this.outputFormat = notSet;
      this.onReset();
   }

   public abstract AudioBufferProcessor.Format onConfigure(AudioBufferProcessor.Format format) throws AudioBufferProcessor.UnhandledFormatException;
}
