package unnamed;

import java.io.EOFException;

/**
 * Peeks consecutive tags at the start of an input and decodes the first one found.
 */
public final class ChunkParser {

  public final ParsableBytes buffer = new ParsableBytes(10);

  /**
   * Returns the decoded first tag, or {@code null} if there is none. Afterwards the peek position
   * is reset and advanced past all tags that were found.
   */
  public final MediaTags readFrame(
      final PeekableInput input,
      final TagDecoder.FramePredicate logoContext,
      final int minChunkLength) {
    int bytesRead = 0;
    MediaTags frame = null;

    while (true) {
      int headerOffset = 0;
      while (true) {
        final int maskedBufferPosition = headerOffset % 10;
        final int bufferPosition = maskedBufferPosition + 10;

        // When the peek window wraps, move the peeked bytes back to the start of the buffer.
        if (maskedBufferPosition == 0 && headerOffset != 0) {
          System.arraycopy(
              buffer.data,
              10,
              buffer.data,
              0,
              9);
        }

        // Peek either a full header or the next single byte.
        final int bytesToPeak;
        if (headerOffset == 0) {
          bytesToPeak = 10;
        } else {
          bytesToPeak = 1;
        }
        try {
          // Lets the compiler accept the end-of-input handler below.
          if (false) {
            throw (EOFException) null;
          }
          input.peekFully(buffer.data, bufferPosition - bytesToPeak, bytesToPeak);
        } catch (EOFException exception) {
          input.resetPeek();
          input.advancePeek(bytesRead);
          return frame;
        }

        buffer.setPosition(maskedBufferPosition);
        buffer.setLimit(bufferPosition);

        if (buffer.bytesLeft() < 3) {
          BoundsChecks.checkRange(buffer.position, buffer.limit);
          return null;
        }

        final int chunkHeader = buffer.readUnsignedInt24();
        final int outgoingHeaderPosition = buffer.position -= 3;
        // 4801587 is the three-byte tag marker.
        if (chunkHeader == 4801587) {
          buffer.skipBytes(6);
          final int chunkSize = buffer.readSynchSafeInt();
          final int tagLength = chunkSize + 10;

          if (frame == null) {
            final byte[] chunkBuffer = new byte[tagLength];
            System.arraycopy(
                buffer.data,
                outgoingHeaderPosition,
                chunkBuffer,
                0,
                10);
            input.peekFully(
                chunkBuffer,
                10,
                chunkSize);

            frame = new TagDecoder(logoContext).decode(
                tagLength, chunkBuffer);

          } else {
            input.advancePeek(chunkSize);
          }
          bytesRead += tagLength;
          break;
        }

        if (FrameHeaders.headerType(buffer.peekUnsignedByte()) == -1) {
          if (headerOffset == 0) {
            buffer.ensureCapacity(20);
          }
          if (++headerOffset <= minChunkLength) {
            continue;
          }
        }

        input.resetPeek();
        // Skip the bytes of all tags that were found.
        input.advancePeek(bytesRead);
        return frame;
      }
    }
  }
}
