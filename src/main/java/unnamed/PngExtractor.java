/*
 * PNG extractor that forwards sniff, read, seek and init to a SingleImageExtractor configured for
 * "image/png". release does nothing.
 */
package unnamed;

public final class PngExtractor implements ContainerExtractor {
   public final SingleImageExtractor delegate = new SingleImageExtractor(35152, "image/png", 2);

   @Override
   public final boolean sniff(MediaInput input) {
      return this.delegate.sniff(input);
   }

   @Override
   public final int read(MediaInput input, SeekPosition seekPosition) {
      return this.delegate.read(input, seekPosition);
   }

   @Override
   public final void seek(long position, long time) {
      this.delegate.seek(position, time);
   }

   @Override
   public final void release() {
   }

   @Override
   public final void init(MediaOutput output) {
      this.delegate.init(output);
   }
}
