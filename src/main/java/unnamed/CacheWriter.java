/*
 * Fills the cache for one DataSpec range by walking forward from its start position. Stretches
 * that are already cached are skipped. Each uncached block is opened through the CacheDataSource
 * and read to the end into a scratch buffer whose contents are discarded. totalLength holds the
 * end offset, or -1 while it is unknown, and is refined from the opened length or the real byte
 * count when a block reaches the end. cacheData mutates position and totalLength as instance
 * state.
 */
package unnamed;

import java.io.InterruptedIOException;
import java.io.UnsupportedEncodingException;

/**
 * A helper for writing into the cache.
 */
public final class CacheWriter {

  /**
   * End offset of the content to cache, or -1 while unknown. cacheData sets it and corrects it
   * when it reads the block that reaches the end.
   */
  public long totalLength;
  public final CacheDataSource source;
  public final CacheStorage cache;
  public final DataSpec dataSpec;
  public final byte[] buffer;
  public final String cacheKey;
  /**
   * Next offset to examine. It starts at the spec position and only moves forward, past cached
   * bytes or past bytes read.
   */
  public long position;

  public CacheWriter(CacheDataSource src, DataSpec dataSpec) {
    this.source = src;
    this.cache = src.cache;
    this.dataSpec = dataSpec;
    // Scratch space of 128 KiB. What is read into it is only counted, never used.
    this.buffer = new byte[131072];
    String string = dataSpec.key;
    // Falls back to the URI string when the spec has no explicit cache key.
    this.cacheKey = string == null ? dataSpec.uri.toString() : string;
    this.position = dataSpec.position;
  }

  public final void cacheData()
        throws InterruptedIOException,
        UnsupportedEncodingException,
        LoadException,
        DataSourceException {
    DataSpec dataSpec = this.dataSpec;
    long specPosition = dataSpec.position;
    long specLength = dataSpec.length;
    this.cache.startReadWrite(specPosition, specLength, this.cacheKey);
    long requestedLength = dataSpec.length;
    // A bounded request ends at position plus length. An unbounded one takes the content length
    // stored in the cache metadata, which may itself be -1.
    if (requestedLength != -1L) {
      this.totalLength = dataSpec.position + requestedLength;
    } else {
      long contentLength = ContentMetadataUtils.getContentLength(this.cache.getContentMetadata(this.cacheKey));
      this.totalLength = contentLength == -1L ? -1L : contentLength;
    }

    while (true) {
      long endPosition = this.totalLength;
      // Stops once the known end is reached. With an unknown end, the loop exits only after a last
      // block has set totalLength.
      if (endPosition != -1L && this.position >= endPosition) {
        return;
      }

      long maxLength = endPosition == -1L ? Long.MAX_VALUE : endPosition - this.position;
      String key = this.cacheKey;
      long start = this.position;
      // Asks how many bytes from the current position are already cached, up to maxLength. For
      // example, with total 1000 and position 200, a result of 300 moves position to 500 without
      // any read.
      long cachedLength = this.cache.getCachedLength(start, maxLength, key);
      if (cachedLength > 0L) {
        this.position += cachedLength;
        continue;
      }

      // A non-positive result is the negated length of the uncached block.
      long blockLength = -cachedLength;
      // An uncached run that reaches Long.MAX_VALUE means the end is open, so it is treated as an
      // unknown length.
      if (blockLength == Long.MAX_VALUE) {
        blockLength = -1L;
      }

      long blockStart = this.position;
      long blockEnd = blockStart + blockLength;
      long currentEnd = this.totalLength;
      int openedBounded = 1;
      int isLastBlock;
      // Marks the block that runs to the known end, or whose length is unknown; only such a block
      // may rewrite totalLength. For example, position 200 with a 300-byte block and total 1000
      // ends at 500, so it is not the last block.
      if (blockEnd != currentEnd && blockLength != -1L) {
        isLastBlock = 0;
      } else {
        isLastBlock = 1;
      }

      CacheDataSource source = this.source;
      long resolvedLength;
      // First tries to open exactly the uncached range. If that open throws, the source is closed
      // and the code falls back to an open-ended request from the same position.
      if (blockLength != -1L) {
        DataSpec.Builder builder = dataSpec.buildUpon();
        builder.position = blockStart;
        builder.length = blockLength;
        DataSpec blockSpec = builder.build();
        try {
          resolvedLength = source.open(blockSpec);
        } catch (Exception e) {
          DataSourceUtil.closeQuietly(source);
          resolvedLength = -1L;
          openedBounded = 0;
        }
      } else {
        resolvedLength = -1L;
        openedBounded = 0;
      }

      // Open-ended open, used for an unknown block length or after a failed bounded open. A
      // failure here closes the source and propagates.
      if (openedBounded == 0) {
        DataSpec.Builder builder = dataSpec.buildUpon();
        builder.position = blockStart;
        builder.length = -1L;
        DataSpec openSpec = builder.build();
        try {
          resolvedLength = source.open(openSpec);
        } catch (Exception e) {
          DataSourceUtil.closeQuietly(source);
          throw e;
        }
      }

      long bytesRead;
      try {
        // When the last block's open reports a length, the end becomes blockStart plus that length
        // before any reading starts.
        if (isLastBlock != 0 && resolvedLength != -1L) {
          long resolvedEnd = resolvedLength + blockStart;
          if (this.totalLength != resolvedEnd) {
            this.totalLength = resolvedEnd;
          }
        }

        int read = 0;
        bytesRead = 0;
        // Reads until the source returns -1, counting bytes as it goes.
        while (read != -1) {
          byte[] buffer = this.buffer;
          read = source.read(buffer, 0, buffer.length);
          if (read != -1) {
            bytesRead += read;
          }
        }

        // The last block's real byte count then sets the end, overriding any earlier estimate, so
        // a short or open-ended read still lets the outer loop finish.
        if (isLastBlock != 0) {
          long readEnd = bytesRead + blockStart;
          if (this.totalLength != readEnd) {
            this.totalLength = readEnd;
          }
        }
      } catch (Exception e) {
        DataSourceUtil.closeQuietly(source);
        throw e;
      }

      source.close();
      // Advances by what was actually read, not by the planned block length.
      this.position = blockStart + bytesRead;
    }
  }
}
