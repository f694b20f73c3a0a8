/*
 * Splits an MPEG-2 video byte stream into samples for one output track. Every consumed byte is
 * first written to the track output, then the chunk is scanned for start codes. The first sequence
 * header, with its extension, is captured and parsed into the track format and the frame duration.
 * A picture or sequence-header start code ends the current sample, whose size and offset come from
 * running byte counters. Timestamps come from packetStarted or are extrapolated by the frame
 * duration. When a PayloadReader is given, data after start code 178 is gathered and passed to it.
 * createTracks must run before consume or packetFinished.
 */
package unnamed;

import android.util.Pair;

import java.util.Arrays;
import java.util.Collections;

/**
 * Parses a continuous MPEG-II video byte stream and extracts individual frames.
 */
public final class Mpeg2VideoReader implements ElementaryStreamReader {
    /**
     * Indexed by the sequence header's frame rate code minus one, so codes 1 to 8 map to these
     * entries.
     */
    public static final double[] FRAME_RATES = {
            23.976023976023978d, 24.0d, 25.0d, 29.97002997002997d, 30.0d, 50.0d, 59.94005994005994d, 60.0d
    };

    public final String formatLabel;

    public final PayloadReader payloadReader;

    /**
     * Prefix state kept between consume calls through findStartCode and cleared on seek.
     */
    public final boolean[] prefixFlags;

    public final SequenceHeaderBuffer sequenceHeaderBuffer;

    public final NalUnitBuffer extensionReader;

    public final ByteReader userDataBuffer;


    public String trackId;

    public SampleSink trackOutput;

    /**
     * Time from the last packetStarted not yet given to a sample; the large negative constant
     * marks "unset".
     */
    public long pendingTimeUs;

    /**
     * Time of the sample now being gathered.
     */
    public long currentTimeUs;

    public long bytesWritten;

    /**
     * Value of bytesWritten at which the current sample begins.
     */
    public long packetStartBytes;

    /**
     * Taken from the sequence header; stays 0 when the frame rate code is out of range.
     */
    public long frameDurationUs;

    public boolean started;

    public boolean foundSequenceHeader;

    /**
     * Whether the last boundary start code was a picture start (0) rather than a sequence header
     * (179).
     */
    public boolean lastWasPictureStart;

    public boolean groupStart;

    public Mpeg2VideoReader(String formatLabel) {
        this(null, formatLabel);
    }

    public Mpeg2VideoReader(
            PayloadReader userDataReader, String formatLabel) {
        this.payloadReader = userDataReader;
        this.formatLabel = formatLabel;
        prefixFlags = new boolean[4];
        sequenceHeaderBuffer = new SequenceHeaderBuffer(128);
        if (userDataReader != null) {
            extensionReader =
                    new NalUnitBuffer(
                            178, 128);
            userDataBuffer = new ByteReader();
        } else {
            extensionReader = null;
            userDataBuffer = null;
        }
        // -9223372036854775807 is the sentinel that the rest of the class tests for "no time
        // known".
        pendingTimeUs = -9223372036854775807L;
        currentTimeUs = -9223372036854775807L;
    }

    /**
     * Parses the captured sequence header to obtain the format and the frame duration. The buffer
     * itself is not modified.
     */
    public static Pair<io.bidmachine.media3.common.Format, Long> parseSequenceHeader(
            SequenceHeaderBuffer sequenceHeaderBuffer, String trackId, String formatLabel) {
        // Byte 0 to 3 hold the captured prefix and start code value, so the header fields begin at
        // index 4.
        byte[] sequenceHeader =
                Arrays.copyOf(sequenceHeaderBuffer.buffer, sequenceHeaderBuffer.length);

        // 12-bit sizes: bytes 0x2D, 0x02, 0x40 at indexes 4 to 6 give horizontal 0x2D0 = 720 and
        // vertical 0x240 = 576.
        int horizontalSize = (sequenceHeader[4] & 0xFF) << 4 | (sequenceHeader[5] & 0xF0) >> 4;
        int verticalSize = (sequenceHeader[5] & 0xF) << 8 | (sequenceHeader[6] & 0xFF);
        float pixelWidthHeightRatio;
        switch ((sequenceHeader[7] & 0xF0) >> 4) {
            case 1:
                pixelWidthHeightRatio = 1;
                break;
            case 2:
                // The pixel ratio is the display aspect times height over width: for 720 by 576,
                // 576 * 4 / 2160 is about 1.067.
                pixelWidthHeightRatio = verticalSize * 4 / (horizontalSize * 3.0f);
                break;
            case 3:
                pixelWidthHeightRatio = verticalSize * 16 / (horizontalSize * 9.0f);
                break;
            case 4:
                pixelWidthHeightRatio = verticalSize * 121 / (horizontalSize * 100.0f);
                break;
            default:
                pixelWidthHeightRatio = 1;
                break;
        }

        io.bidmachine.media3.common.Format format =
                new io.bidmachine.media3.common.Format.Builder()
                        .cингyляpнocть(trackId)
                        .volatile_(formatLabel)
                        .o("video/mpeg2")
                        .v(horizontalSize)
                        .сингулярнoсть(verticalSize)
                        .k(pixelWidthHeightRatio)
                        .a(Collections.singletonList(sequenceHeader))
                        .try_();

        long frameDurationUs = 0;
        // A frame rate code of 3 gives index 2, that is 25 fps, so the duration is 1E06 / 25 =
        // 40000 us.
        int frameRateCodeIndex = (sequenceHeader[7] & 0xF) - 1;
        if (frameRateCodeIndex >= 0 && frameRateCodeIndex < FRAME_RATES.length) {
            double frameRate = FRAME_RATES[frameRateCodeIndex];
            // Take into account the frame rate extension.
            int frameRateExtensionN = (sequenceHeader[sequenceHeaderBuffer.extensionStart + 9] & 0x60) >> 5;
            int frameRateExtensionD =sequenceHeader[sequenceHeaderBuffer.extensionStart + 9] & 0x1F;
            if (frameRateExtensionN != frameRateExtensionD) {
                // The extension bits scale the base rate by (N+1)/(D+1); N=1, D=0 doubles it.
                frameRate *= (frameRateExtensionN + 1.0) / (frameRateExtensionD + 1.0);
            }
            frameDurationUs = (long) (1E06 / frameRate);
        }
        return Pair.create(format, frameDurationUs);
    }

    @Override
    public void packetStarted(long timeUs, int flags) {
        pendingTimeUs = timeUs;
    }

    @Override
    public void seek() {
        StartCodeUtil.clearPrefixFlags(prefixFlags);
        sequenceHeaderBuffer.reset();
        if (extensionReader != null) {
            extensionReader.reset();
        }
        bytesWritten = 0;
        started = false;
        pendingTimeUs = -9223372036854775807L;
        currentTimeUs = -9223372036854775807L;
    }

    @Override
    public void createTracks(TrackProvider extractorOutput, StreamIds.Generator idGenerator) {
        idGenerator.generateNewId();
        trackId = idGenerator.getFormatId();
        // The track is requested with type 2, and the optional payload reader gets its tracks from
        // the same generator.
        trackOutput = extractorOutput.track(idGenerator.getTrackId(), 2);
        if (payloadReader != null) {
            payloadReader.createTracks(extractorOutput, idGenerator);
        }
    }

    @Override
    public void consume(ByteReader data) {
        Checks.checkStateNotNull(trackOutput);
        int dataOffset = data.getPosition();
        int limit = data.limit();
        byte[] dataArray = data.getData();

        // Update the sample size statistics.
        bytesWritten += data.bytesLeft();
        trackOutput.writeData(data, data.bytesLeft());

        while (true) {
            int startCodeOffset = StartCodeUtil.findStartCode(dataArray, dataOffset, limit, prefixFlags);

            // findStartCode returns limit when no start code lies in the rest of the chunk.
            if (startCodeOffset == limit) {
                // We've scanned to the end of the data without finding the start of another access unit.
                if (!foundSequenceHeader) {
                    sequenceHeaderBuffer.append(dataArray, dataOffset, limit);
                }
                if (extensionReader != null) {
                    extensionReader.append(dataArray, dataOffset, limit);
                }
                break;
            }

            // We've found the start of an access unit.
            byte[] startCodeData = data.getData();
            // The value byte follows the three-byte 00 00 01 prefix.
            int startCodeValue = startCodeData[startCodeOffset + 3] & 0xFF;

            if (!foundSequenceHeader) {
                int lengthToStartCode = startCodeOffset - dataOffset;
                if (lengthToStartCode > 0) {
                    sequenceHeaderBuffer.append(dataArray, dataOffset, startCodeOffset);
                }
                // A negative distance means the prefix began in earlier data that was already
                // appended; onStartCode trims those bytes.
                int bytesAlreadyPassed = lengthToStartCode < 0 ? -lengthToStartCode : 0;
                if (sequenceHeaderBuffer.onStartCode(startCodeValue, bytesAlreadyPassed)) {
                    Pair<io.bidmachine.media3.common.Format, Long> formatAndFrameDuration =
                            parseSequenceHeader(sequenceHeaderBuffer, Checks.checkNotNull(trackId), formatLabel);
                    trackOutput.setFormat(formatAndFrameDuration.first);
                    frameDurationUs = formatAndFrameDuration.second;
                    foundSequenceHeader = true;
                }
            }

            if (extensionReader != null) {
                int bytesAlreadyPassed = 0;
                int lengthToStartCode = startCodeOffset - dataOffset;
                if (lengthToStartCode > 0) {
                    extensionReader.append(dataArray, dataOffset, startCodeOffset);
                } else {
                    bytesAlreadyPassed = -lengthToStartCode;
                }
                if (extensionReader.end(bytesAlreadyPassed)) {
                    int unescapedLength = StartCodeUtil.unescape(extensionReader.data, extensionReader.length);
                    ((ByteReader) NullSafety.castNonNull(userDataBuffer))
                            .reset(extensionReader.data, unescapedLength);
                    ((PayloadReader) NullSafety.castNonNull(payloadReader)).consume(currentTimeUs, userDataBuffer);
                }
                // Capture for the payload reader starts only at start code 178 with a 0x01 byte
                // before it.
                if (startCodeValue == 178
                        && data.getData()[startCodeOffset + 2] == 0x01) {
                    extensionReader.start(startCodeValue);
                }
            }

            // A picture start or a sequence header start ends the current sample.
            if (startCodeValue == 0
                    || startCodeValue == 179) {
                // Bytes from the start code to the end of the chunk belong to the next sample.
                int endOffset = limit - startCodeOffset;
                if (lastWasPictureStart && foundSequenceHeader && currentTimeUs != -9223372036854775807L) {
                    int flags = groupStart ? 1 : 0;
                    // For example, with 5000 bytes written, a sample starting at 2000 and a
                    // boundary 300 bytes before the chunk end, size is 2700 and offset 300.
                    int size = (int) (bytesWritten - packetStartBytes) - endOffset;
                    trackOutput.writeMetadata(currentTimeUs, flags, size, endOffset, null);
                }
                // A sequence header opens a sample and the picture after it joins that same
                // sample, because lastWasPictureStart is then false.
                if (!started || lastWasPictureStart) {
                    packetStartBytes = bytesWritten - endOffset;
                    // Precedence: pending packet time, else previous time plus frame duration
                    // (1,000,000 + 40000 = 1,040,000), else unset.
                    currentTimeUs =
                            pendingTimeUs != -9223372036854775807L
                                    ? pendingTimeUs
                                    : (currentTimeUs != -9223372036854775807L
                                    ? currentTimeUs + frameDurationUs
                                    : -9223372036854775807L);
                    groupStart = false;
                    pendingTimeUs = -9223372036854775807L;
                    started = true;
                }
                lastWasPictureStart = startCodeValue == 0;
            } else if (startCodeValue == 184) {
                groupStart = true;
            }

            // Resume the scan just past the prefix so the same start code is not found again.
            int nextStartCodeOffset = startCodeOffset + 3;
            dataOffset = nextStartCodeOffset;
        }
    }

    @Override
    public void packetFinished(boolean isEndOfInput) {
        Checks.checkStateNotNull(trackOutput);
        // At end of input, everything since packetStartBytes is flushed as the final sample, with
        // offset 0.
        if (isEndOfInput) {
            int flags = groupStart ? 1 : 0;
            int size = (int) (bytesWritten - packetStartBytes);
            trackOutput.writeMetadata(currentTimeUs, flags, size, 0, null);
        }
    }

    /**
     * Data holder for sequence header information. Includes a buffer for sequence header data from
     * the stream and information about the last start code.
     */
    public static final class SequenceHeaderBuffer {
        // Start code prefix data.
        public static final byte[] START_CODE_PREFIX = {0x00, 0x00, 0x01};

        // Sequence header data.
        public byte[] buffer;
        public int length;

        /**
         * Whether a sequence header is currently being captured.
         */
        public boolean isCapturing;

        /**
         * Length of the captured data at the extension start code, or 0 if none was seen.
         */
        public int extensionStart;

        public SequenceHeaderBuffer(int initialCapacity) {
            buffer = new byte[initialCapacity];
        }

        /**
         * Appends the captured data based on {@link #onStartCode(int, int)} at the offset specified until
         * the end of the given {@code data}.
         */
        public void append(byte[] data, int offset, int limit) {
            if (!isCapturing) {
                return;
            }
            int readLength = limit - offset;
            if (buffer.length < length + readLength) {
                // Growth doubles the needed size: 120 bytes held plus 20 new gives a 280-byte
                // array.
                buffer = Arrays.copyOf(buffer, (length + readLength) * 2);
            }
            System.arraycopy(data, offset, buffer, length, readLength);
            length += readLength;
        }

        /** Clears the captured data. */
        public void reset() {
            isCapturing = false;
            length = 0;
            extensionStart = 0;
        }

        /**
         * Called on discovering a start code in the MPEG data.
         *
         * @param startCodeValue The start code following the start code prefix.
         * @param bytesAlreadyPassed The number of bytes passed since the start of the start code prefix.
         * @return Whether the sequence header was completed with this start code.
         */
        public boolean onStartCode(int startCodeValue, int bytesAlreadyPassed) {
            if (isCapturing) {
                // Drops prefix bytes already copied from earlier data, since the prefix is
                // appended again below.
                length -= bytesAlreadyPassed;
                // Only the first extension start code (181) is kept as part of the header; any
                // other start code ends the capture.
                if (extensionStart == 0 && startCodeValue == 181) {
                    extensionStart = length;
                } else {
                    isCapturing = false;
                    return true;
                }
            } else if (startCodeValue == 179) {
                isCapturing = true;
            }
            append(START_CODE_PREFIX, 0, START_CODE_PREFIX.length);
            return false;
        }
    }
}
