/*
 * Binary-search seeker for a stream whose frames begin with a 16-bit sync word and carry a sample
 * number. TimestampSeeker, handed to the search base class, peeks frames around the current
 * position to decide whether the target sample lies before, at or after them. findNextSyncFrame
 * scans byte by byte for a frame whose header the frame reader accepts. This code moves only the
 * peek position while searching.
 */
package unnamed;

import java.nio.ByteOrder;

public final class SyncBinarySeeker extends SearchSeeker {

    public static final class TimestampSeeker implements SearchSeeker.TargetSeeker {
        public final FrameReader.SampleNumberHolder frameInfo;
        public final StreamMetadata header;
        public final int syncWord;

        public TimestampSeeker(StreamMetadata header, int syncWord) {
            this.header = header;
            this.syncWord = syncWord;
            this.frameInfo = new FrameReader.SampleNumberHolder();
        }

        @Override
        public final SearchSeeker.SearchResult getSeekTargetPosition(SeekableInput input, long targetSample) {
            long position = input.getPosition();
            long nextSyncFrame = findNextSyncFrame(input);
            long positionOfNearestSync = input.getPeekPosition();
            // Skips at least 6 bytes, or the minimum frame size if larger, so the second scan
            // cannot land on the same frame.
            input.advancePeekPosition(Math.max(6, this.header.minFrameSize));
            long searchFromTimeUs = findNextSyncFrame(input);
            long positionOfSearchTimeUs = input.getPeekPosition();
            // If the target lies from the first frame's sample up to before the second frame's
            // sample, the result is an exact hit at the first frame. If the second frame's sample
            // is at or below the target, the search continues later from it. Otherwise the search
            // continues earlier from the starting position. For example, frames at samples 4096
            // and 8192 with target 5000 give the exact hit.
            return (nextSyncFrame <= targetSample && searchFromTimeUs > targetSample) ? new SearchSeeker.SearchResult(-9223372036854775807L, 0, positionOfNearestSync) : searchFromTimeUs <= targetSample ? new SearchSeeker.SearchResult(searchFromTimeUs, -2, positionOfSearchTimeUs) : new SearchSeeker.SearchResult(nextSyncFrame, -1, position);
        }

        // Scans forward from the peek position for the next frame whose header is valid.
        public final long findNextSyncFrame(SeekableInput input) {
            // Scanning stops once 6 or fewer bytes remain after the peek position.
            while (input.getPeekPosition() < input.getLength() - 6) {
                long position = input.getPeekPosition();
                // Room for the 2-byte sync word plus up to 15 more header bytes, 17 in total.
                ParsableBuffer buffer = new ParsableBuffer(17);
                boolean found = false;
                input.peekFully(buffer.data, 0, 2);
                if (buffer.peekChar(0, ByteOrder.BIG_ENDIAN) == this.syncWord) {
                    int i = 0;
                    while (i < 15) {
                        // A peek may return fewer bytes than asked, so this loops until 15 bytes
                        // are read or the input ends with -1.
                        int read = input.peek(buffer.data, i + 2, 15 - i);
                        if (read == -1) {
                            break;
                        }
                        i += read;
                    }
                    // The limit covers only bytes actually read, so a header cut short near the
                    // end is checked with what exists.
                    buffer.setLimit(i + 2);
                    input.resetPeekPosition();
                    // Rewinds the peek position to the candidate's start, so a match leaves it at
                    // the frame start and a miss lets the one-byte advance step past it.
                    input.advancePeekPosition((int) (position - input.getPosition()));
                    if (FrameReader.checkFrameHeader(buffer, this.header, this.syncWord, this.frameInfo)) {
                        found = true;
                    }
                } else {
                    input.resetPeekPosition();
                    input.advancePeekPosition((int) (position - input.getPosition()));
                }
                if (found) {
                    break;
                }
                input.advancePeekPosition(1);
            }
            // Past the scan limit, the peek position is moved to the end of input and the stream's
            // total sample count stands in as the sample number.
            if (input.getPeekPosition() >= input.getLength() - 6) {
                input.advancePeekPosition((int) (input.getLength() - input.getPeekPosition()));
                return this.header.totalSamples;
            }
            // checkFrameHeader filled this in during the successful check.
            return this.frameInfo.sampleNumber;
        }
    }

    public SyncBinarySeeker(SearchSeeker.TimestampConverter converter, SearchSeeker.TargetSeeker targetSeeker, long duration, long startTime, long endTime, long startPosition, long endPosition, int searchRange) {
        super(converter, targetSeeker, duration, startTime, endTime, startPosition, endPosition, searchRange);
    }
}
