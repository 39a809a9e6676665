/*
 * Starts an upload request body. It reads the body length from the Cronet UploadDataProvider,
 * records it on the shared UploadStreamSink and sets up the HttpURLConnection to match. An empty
 * body closes the output and goes straight to the header stage. Otherwise a buffer is sized, a
 * streaming mode is chosen, and either a read is scheduled or the provider is rewound first.
 */
package unnamed;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.nio.ByteBuffer;

import org.chromium.net.UploadDataProvider;

public final class UploadBodyProvider implements StartableTask {
   
   public final UploadStreamSink sink;
   
   public final boolean startReading;
   
   public UploadBodyProvider(UploadStreamSink sink, boolean startReading) {
      this.sink = sink;
      this.startReading = startReading;
   }
   
   @Override
   public final void onStart() throws IOException {
      UploadStreamSink sink = this.sink;
      boolean startReading = this.startReading;
      GuardedUploadProvider provider = sink.provider;
      long length = ((UploadDataProvider) provider.delegate).getLength();
      sink.totalLength = length;
      if (length == 0L) {
         // compareAndSet ensures the channel is closed at most once, even if another path also
         // tries to close it.
         if (sink.outputChannel != null && sink.outputClosed.compareAndSet(false, true)) {
            sink.outputChannel.close();
         }
         UrlConnectionRequest request = sink.request;
         request.state = 13;
         FireGetHeadersTask fireGetHeaders = new FireGetHeadersTask(request);
         request.runTask(new CheckedTask(request, fireGetHeaders), "fireGetHeaders");
      } else {
         // Small bodies get a buffer that holds them whole, larger ones are streamed in 8 KiB chunks
         if (length > 0L && length < 8192L) {
            // Example: a 100-byte body gets a 101-byte buffer, while a 10000-byte or negative
            // length gets 8192 bytes.
            sink.buffer = ByteBuffer.allocateDirect((int) length + 1);
         } else {
            sink.buffer = ByteBuffer.allocateDirect(8192);
         }
         long totalLength = sink.totalLength;
         HttpURLConnection connection = sink.connection;
         // A known positive length uses fixed-length mode; a negative (unknown) length falls back
         // to chunked mode with 8192-byte chunks.
         if (totalLength > 0L) {
            connection.setFixedLengthStreamingMode(totalLength);
         } else {
            connection.setChunkedStreamingMode(8192);
         }
         if (startReading) {
            StartReadTask startRead = new StartReadTask(sink);
            sink.executeTask(new CheckedTask(sink.request, startRead), "startRead");
         } else {
            sink.uploadState.set(1);
            provider.rewind(sink);
         }
      }
   }
}
