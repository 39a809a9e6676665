/*
 * Parses Ogg page headers and scans input for the next page. populate reads the fixed 27-byte
 * header, then the segment table, and sums the segment sizes into the payload size. skipToPage
 * moves the read position forward until the four-byte capture pattern is next, or until the limit
 * or the end of input. Both share one 255-byte scratch buffer, so the instance must not be used
 * from two threads at once.
 */
package unnamed;

import java.io.EOFException;

public final class OggPageHeader {
    public int type;
    public int payloadSize;
    public int headerSize;
    public int segmentTableSize;
    public long granulePosition;

    /**
     * Sized 255 because the segment count comes from a single unsigned byte, so it can never
     * exceed 255.
     */
    public final int[] segmentSizes = new int[255];
    public final ScratchBuffer pageHeaderScratch = new ScratchBuffer(255);

    /**
     * With quiet set, short input and an unsupported revision return false instead of throwing.
     * The fields are zeroed first, so a failed call never leaves values from an earlier page.
     */
    public final boolean populate(InputReader inputReader, boolean quiet) throws EOFException, LoadException {
        this.type = 0;
        this.granulePosition = 0L;
        this.segmentTableSize = 0;
        this.headerSize = 0;
        this.payloadSize = 0;

        ScratchBuffer scratch = this.pageHeaderScratch;
        scratch.reset(27);
        byte[] data = scratch.data;

        boolean success;
        try {
            success = inputReader.peekFully(data, 0, 27, quiet);
        } catch (EOFException e) {
            if (!quiet) {
                throw e;
            }
            success = false;
        }
        // "OggS" capture pattern
        if (success && scratch.readUnsignedInt() == 0x4f676753L) {
            // Only stream structure revision 0 is accepted.
            if (scratch.readUnsignedByte() != 0) {
                if (!quiet) {
                    throw LoadException.create("unsupported bit stream revision");
                }
                return false;
            }

            this.type = scratch.readUnsignedByte();
            this.granulePosition = scratch.readLittleEndianLong();

            // stream serial number, page sequence number, checksum
            scratch.readLittleEndianUnsignedInt();
            scratch.readLittleEndianUnsignedInt();
            scratch.readLittleEndianUnsignedInt();

            this.segmentTableSize = scratch.readUnsignedByte();
            // Header size is the fixed 27 bytes plus one lacing byte per segment; with 3 segments
            // it is 30.
            this.headerSize = this.segmentTableSize + 27;

            scratch.reset(this.segmentTableSize);
            boolean readOk;
            try {
                readOk = inputReader.peekFully(scratch.data, 0, this.segmentTableSize, quiet);
            } catch (EOFException e) {
                if (!quiet) {
                    throw e;
                }
                readOk = false;
            }

            if (readOk) {
                // Payload is the sum of lacing values; segments of 255, 255 and 10 give 520.
                for (int i = 0; i < this.segmentTableSize; i++) {
                    int s = scratch.readUnsignedByte();
                    this.segmentSizes[i] = s;
                    this.payloadSize += s;
                }
                return true;
            }
        }

        return false;
    }

    /**
     * Requires the peek position to equal the read position. A limit of -1 means no bound. On
     * success it returns true with the read position at the page start and the peek reset.
     */
    public final boolean skipToPage(InputReader inputReader, long limit) {
        Checks.checkArgument(inputReader.getPosition() == inputReader.getPeekPosition());
        ScratchBuffer scratch = this.pageHeaderScratch;
        scratch.reset(4);

        // Needs four bytes before the limit to test for a pattern, so the scan stops when fewer
        // remain.
        while (limit == -1L || inputReader.getPosition() + 4L < limit) {
            boolean peeked = false;
            try {
                peeked = inputReader.peekFully(scratch.data, 0, 4, true);
            } catch (EOFException e) {
                // end of input reached while searching for a page
            }
            if (!peeked) {
                break;
            }
            scratch.setPosition(0);
            if (scratch.readUnsignedInt() == 0x4f676753L) {
                inputReader.resetPeek();
                return true;
            }
            // Advances one byte at a time, so a pattern that starts at any offset is found.
            inputReader.skip(1);
        }

        // No page found: consume input up to the limit, or to the end when skip returns -1, then
        // report false.
        do {
            if (limit != -1L && inputReader.getPosition() >= limit) {
                return false;
            }
        } while (inputReader.skip(1) != -1);
        return false;
    }
}
