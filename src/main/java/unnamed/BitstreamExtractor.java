/*
 * Pulls audio samples out of an Ogg-paged stream. sniff reads the first page header and picks a
 * FLAC, Vorbis or Opus packet reader from the first payload bytes. read then drives that reader
 * through a state machine: state 0 consumes header packets, sets the format and picks a seeker;
 * state 2 serves seeks and writes samples; state 1 skips to the payload start; state 3 means end
 * of input. init must supply the output before read is called. seek clears the packet parser and
 * either resets the reader or starts a seek toward a target granule.
 */
package unnamed;

import java.io.EOFException;
import java.util.Arrays;
import java.util.Objects;

public final class BitstreamExtractor implements StreamExtractor {
    public ExtractorSink output;
    public boolean outputInitialized;
    public PacketReader reader;

    @Override
    public final void release() {
    }

    @Override
    public final int read(StreamInput input, SeekPosition seekPosition)
            throws EOFException, StreamParseException {
        // The output comes only from init, so read fails here if init was never called.
        Objects.requireNonNull(output);
        // The reader is chosen on the first read. resetPeek rewinds the bytes sniff peeked, so
        // page parsing starts again at the first page.
        if (reader == null) {
            if (!sniff(input)) {
                throw StreamParseException.malformed("Failed to determine bitstream type", null);
            }
            input.resetPeek();
        }
        // One track (id 0, type 1) is registered and the track list closed exactly once, then the
        // reader is wired to the output and reset.
        if (!outputInitialized) {
            SampleSink trackOutput = output.track(0, 1);
            output.endTracks();
            PacketReader streamReader = reader;
            streamReader.extractorOutput = output;
            streamReader.trackOutput = trackOutput;
            streamReader.reset(true);
            outputInitialized = true;
        }
        PacketReader streamReader = reader;
        OggPacketParser packet = streamReader.packet;
        ParsableBuffer packetData = packet.packetData;
        Objects.requireNonNull(streamReader.trackOutput);
        String deviceInfo = PlatformInfo.DESCRIPTION;
        int state = streamReader.state;
        if (state == 0) {
            boolean populated = packet.populate(input);
            // Each populated packet goes to readHeaders. While it returns true, more headers are
            // needed and payloadStartPosition moves past them. lengthOfReadPacket records the
            // bytes consumed since the previous payload start, so the first non-header packet can
            // be reused in state 2.
            while (populated) {
                long position = input.getPosition();
                long payloadStart = streamReader.payloadStartPosition;
                streamReader.lengthOfReadPacket = position - payloadStart;
                if (streamReader.readHeaders(packetData, payloadStart, streamReader.setupData)) {
                    streamReader.payloadStartPosition = input.getPosition();
                    populated = packet.populate(input);
                } else {
                    TrackFormat format = streamReader.setupData.format;
                    streamReader.sampleRate = format.sampleRate;
                    if (!streamReader.formatSet) {
                        streamReader.trackOutput.setFormat(format);
                        streamReader.formatSet = true;
                    }
                    // The seeker comes from the reader's setup data if it has one. Otherwise an
                    // unseekable seeker is used when the length is unknown (-1), or else a
                    // bisection seeker spanning payload start to stream end, seeded with this
                    // page's size and granule and with the header-type bit of value 4.
                    FlacPacketReader.Seeker flacSeeker = streamReader.setupData.oggSeeker;
                    if (flacSeeker != null) {
                        streamReader.seeker = flacSeeker;
                    } else if (input.getLength() == -1) {
                        streamReader.seeker = new PacketReader.UnseekableSeeker();
                    } else {
                        PageHeader pageHeader = packet.pageHeader;
                        boolean z = (pageHeader.type & 4) != 0;
                        streamReader.seeker = new PageBisectionSeeker(streamReader, streamReader.payloadStartPosition, input.getLength(), pageHeader.headerSize + pageHeader.bodySize, pageHeader.granulePosition, z);
                    }
                    streamReader.state = 2;
                    byte[] bArr = packetData.data;
                    // Unless the backing array is already 65025 bytes long, it is replaced by a
                    // copy at least that long, keeping its bytes and the current limit.
                    if (bArr.length != 65025) {
                        packetData.resetWith(packetData.limit, Arrays.copyOf(bArr, Math.max(65025, packetData.limit)));
                    }
                    // Returning 0 tells the caller to call read again, which now runs state 2.
                    return 0;
                }
            }
            // Input ended before the header packets were complete, so the stream is treated as
            // finished.
            streamReader.state = 3;
            return -1;
        } else if (state == 1) {
            input.skip((int) streamReader.payloadStartPosition);
            streamReader.state = 2;
            return 0;
        } else if (state == 2) {
            // A non-negative result is a byte position, and returning 1 asks the caller to move
            // the input there. Results below -1 encode a granule as -(result + 2), so -12 reports
            // granule 10. A result of -1 falls through to normal reading.
            long seekResult = streamReader.seeker.read(input);
            if (seekResult >= 0) {
                seekPosition.position = seekResult;
                return 1;
            }
            if (seekResult < -1) {
                streamReader.onSeekProcessed(-(seekResult + 2));
            }
            // The seek map and duration are published once, the first time state 2 runs.
            if (!streamReader.seekMapSet) {
                SeekIndex seekIndex = streamReader.seeker.createSeekIndex();
                Objects.requireNonNull(seekIndex);
                streamReader.extractorOutput.setSeekMap(seekIndex);
                streamReader.trackOutput.setDurationUs(seekIndex.getDurationUs());
                streamReader.seekMapSet = true;
            }
            // A positive lengthOfReadPacket means the packet that ended header parsing is still
            // buffered, so it is used without reading a new one.
            if (streamReader.lengthOfReadPacket <= 0 && !packet.populate(input)) {
                streamReader.state = 3;
                return -1;
            }
            streamReader.lengthOfReadPacket = 0;
            // A sample is written only when this packet reaches targetGranule, and a target of -1
            // lets every packet through. The time comes from the granule before the packet, for
            // example 96000 granules at 48000 Hz gives 2,000,000 us.
            long granules = streamReader.preparePayload(packetData);
            if (granules >= 0) {
                long currentGranule = streamReader.currentGranule;
                if (currentGranule + granules >= streamReader.targetGranule) {
                    long timeUs = (currentGranule * 1000000) / ((long) streamReader.sampleRate);
                    SampleSink trackOutput = streamReader.trackOutput;
                    trackOutput.writeSampleData(packetData.limit, packetData);
                    streamReader.trackOutput.writeSampleMetadata(timeUs, 1, packetData.limit, 0, null);
                    streamReader.targetGranule = -1;
                }
            }
            streamReader.currentGranule += granules;
            return 0;
        } else if (state == 3) {
            return -1;
        } else {
            Checks.unreachable();
            return 0;
        }
    }

    @Override
    public final boolean canRead(StreamInput input) throws EOFException {
        try {
            return sniff(input);
        } catch (StreamParseException unused) {
            return false;
        }
    }

    @Override
    public final void seek(long position, long timeUs) {
        // The page header and packet parser are cleared, so parsing restarts at the next page
        // boundary.
        PacketReader streamReader = reader;
        if (streamReader != null) {
            OggPacketParser packet = streamReader.packet;
            PageHeader pageHeader = packet.pageHeader;
            pageHeader.type = 0;
            pageHeader.granulePosition = 0L;
            pageHeader.segmentCount = 0;
            pageHeader.headerSize = 0;
            pageHeader.bodySize = 0;
            packet.packetData.reset(0);
            packet.segmentIndex = -1;
            packet.populated = false;
            // Seeking to 0 resets the reader, passing whether a seek map is still missing.
            if (position == 0) {
                streamReader.reset(!streamReader.seekMapSet);
            } else if (streamReader.state != 0) {
                long targetGranule = (timeUs * ((long) streamReader.sampleRate)) / 1000000;
                streamReader.targetGranule = targetGranule;
                PageSeeker seeker = streamReader.seeker;
                String deviceInfo = PlatformInfo.DESCRIPTION;
                seeker.startSeek(targetGranule);
                streamReader.state = 2;
            }
        }
    }

    @Override
    public final void init(ExtractorSink sink) {
        output = sink;
    }

    public final boolean sniff(StreamInput input) throws EOFException, StreamParseException {
        PageHeader pageHeader = new PageHeader();
        // Only a page whose header type has the value-2 bit set is accepted, and at most 8 body
        // bytes are peeked.
        if (!pageHeader.read(input, true) || (pageHeader.type & 2) != 2) {
            return false;
        }
        int min = Math.min(pageHeader.bodySize, 8);
        ParsableBuffer buffer = new ParsableBuffer(min);
        input.peek(buffer.data, 0, min);
        buffer.setPosition(0);
        // FLAC is tested first, and needs at least 5 bytes: a 127 byte followed by a fixed 4-byte
        // value. Vorbis is tested next, and a Vorbis header error just means no match. Opus is
        // tested last, and anything else is rejected.
        if (buffer.bytesLeft() >= 5 && buffer.readUnsignedByte() == 127 && buffer.readUnsignedInt() == 1179402563) {
            reader = new FlacPacketReader();
        } else {
            buffer.setPosition(0);
            boolean isVorbis = false;
            try {
                isVorbis = VorbisHeaders.verifyHeader(1, buffer, true);
            } catch (StreamParseException unused) {
            }
            if (isVorbis) {
                reader = new VorbisPacketReader();
            } else {
                buffer.setPosition(0);
                if (OpusPacketReader.startsWith(buffer, OpusPacketReader.ID_SIGNATURE)) {
                    reader = new OpusPacketReader();
                } else {
                    return false;
                }
            }
        }
        return true;
    }
}
