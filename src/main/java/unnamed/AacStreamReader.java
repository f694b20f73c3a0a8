/*
 * Splits an audio byte stream into sync-framed packets, parses each packet's mux header and audio
 * config, and writes the audio payloads to a SampleSink with format type audio/mp4a-latm. consume
 * runs a four-state machine: it finds a sync byte pair, reads a 13-bit frame length, gathers the
 * frame into buffer, and then hands it to parsePayload through bitReader, which reads the same
 * array. createTracks must run before consume, and packetStarted must set a time before any
 * payload is written.
 */
package unnamed;

import java.util.Collections;

public final class AacStreamReader implements StreamPayloadReader
{
    public final String language;
    public final int sampleRate;
    public final String trackId;
    public final ByteReader buffer;
    public final BitReader bitReader;
    public io.bidmachine.media3.common.a format;
    public String trackName;
    public String codecs;
    public SampleSink output;
    public int state;
    public int bytesWritten;
    public boolean hasPayload;
    public int lengthPrefix;
    public int frameSize;
    /**
     * Timestamp for the next payload. -9223372036854775807 means none has been set, and
     * consumePayload refuses to write until packetStarted supplies one.
     */
    public long packetPosition;
    public long sizeValue;
    public long frameIntervalUs;
    /**
     * True once a full mux header has been parsed; until then, frames that reuse the previous
     * header are dropped.
     */
    public boolean muxHeaderSeen;
    public int errorFlag;
    public int payloadSize;
    public int elementType;
    public int profile;
    public int channelCount;
    
    public AacStreamReader(final String language, final int sampleRate, final String trackId) {
        super();
        this.language = language;
        this.sampleRate = sampleRate;
        this.trackId = trackId;
        // The buffer and bitReader share one byte array, so frame bytes copied in state 3 are read
        // bit by bit in place; resizeBuffer replaces both together.
        this.buffer = new ByteReader(1024);
        this.bitReader = new BitReader(this.buffer.getData());
        this.state = 0;
        this.packetPosition = -9223372036854775807L;
    }
    
    @Override
    public void seek() {
        // Restarts the sync search and forgets the last header, so frames after a seek are dropped
        // until a new header arrives.
        this.state = 0;
        this.packetPosition = -9223372036854775807L;
        this.muxHeaderSeen = false;
    }
    
    @Override
    public void createTracks(final TrackProvider trackProvider, final PayloadReaders.TrackIds trackIds) {
        trackIds.next();
        this.output = trackProvider.track(trackIds.getTrackId(), 1);
        this.trackName = trackIds.getFormatId();
    }
    
    @Override
    public void packetStarted(final long packetPosition, final int n) {
        this.packetPosition = packetPosition;
    }
    
    @Override
    public void consume(final ByteReader data) throws ParsingException {
        Assertions.checkNotNull(this.output);
        while (data.bytesLeft() > 0) {
            switch (this.state) {
                case 0: {
                    // Byte 86 starts a possible frame; any other byte is skipped one at a time.
                    if (data.readUnsignedByte() == 86) {
                        this.state = 1;
                        break;
                    }
                    break;
                }
                case 1: {
                    final int enum_ = data.readUnsignedByte();
                    // The second sync byte must have its top three bits set, and its low five bits
                    // become the high bits of the frame length. A repeated 86 keeps the parser
                    // waiting here.
                    if ((enum_ & 0xE0) == 0xE0) {
                        this.lengthPrefix = enum_;
                        this.state = 2;
                        break;
                    }
                    if (enum_ != 86) {
                        this.state = 0;
                        break;
                    }
                    break;
                }
                case 2: {
                    // The mask keeps only the low five bits of the unsigned byte, so the length is
                    // at most 8191; for example, 0xE1 then 0x20 gives (1 << 8) | 32 = 288 bytes.
                    this.frameSize = ((this.lengthPrefix & 0xFFFFFF1F) << 8 | data.readUnsignedByte());
                    if (this.frameSize > this.buffer.getData().length) {
                        this.resizeBuffer(this.frameSize);
                    }
                    this.bytesWritten = 0;
                    this.state = 3;
                    break;
                }
                case 3: {
                    // Copies as much of the frame as this chunk holds; a frame split across calls
                    // resumes at bytesWritten.
                    final int min = Math.min(data.bytesLeft(), this.frameSize - this.bytesWritten);
                    data.readBytes(this.bitReader.data, this.bytesWritten, min);
                    this.bytesWritten += min;
                    if (this.bytesWritten == this.frameSize) {
                        this.bitReader.setPosition(0);
                        this.parsePayload(this.bitReader);
                        this.state = 0;
                        break;
                    }
                    break;
                }
                default: {
                    Invariants.fail();
                    return;
                }
            }
        }
    }
    
    @Override
    public void packetFinished(final boolean b) {
    }
    
    public final void parsePayload(final BitReader bits) throws ParsingException {
        // A zero first bit means a mux header follows; a set bit means the previous header
        // applies.
        if (!bits.readBit()) {
            this.muxHeaderSeen = true;
            this.parseAudioMuxElement(bits);
        }
        else {
            if (!this.muxHeaderSeen) {
                return;
            }
        }
        if (this.errorFlag != 0) {
            throw ParsingException.create(null, null);
        }
        if (this.payloadSize != 0) {
            throw ParsingException.create(null, null);
        }
        this.consumePayload(bits, this.readVarLength(bits));
        // After the payload, sizeValue bits of trailing data are skipped when the header flagged
        // them.
        if (this.hasPayload) {
            bits.skipBits((int)this.sizeValue);
        }
    }
    
    public final int readVarLength(final BitReader bits) throws ParsingException {
        if (this.elementType != 0) {
            throw ParsingException.create(null, null);
        }
        // Byte values are summed while each one equals 255, so 255, 255, 10 gives 520. elementType
        // must be 0, as set by readSyncBits.
        int length = 0;
        int n;
        do {
            n = bits.readBits(8);
            length += n;
        } while (n == 255);
        return length;
    }
    
    public final void parseAudioMuxElement(final BitReader bits) throws ParsingException {
        final int muxVersion = bits.readBits(1);
        final int flag = (muxVersion == 1) ? bits.readBits(1) : 0;
        if ((this.errorFlag = flag) != 0) {
            throw ParsingException.create(null, null);
        }
        if (muxVersion == 1) {
            readEscapedLength(bits);
        }
        // This bit must be set, and the four-bit and three-bit fields that follow must be zero, or
        // the header is rejected.
        if (!bits.readBit()) {
            throw ParsingException.create(null, null);
        }
        this.payloadSize = bits.readBits(6);
        final int fourBits = bits.readBits(4);
        final int threeBits = bits.readBits(3);
        if (fourBits != 0 || threeBits != 0) {
            throw ParsingException.create(null, null);
        }
        if (muxVersion == 0) {
            final int position = bits.getPosition();
            final int readAudioConfig = this.readAudioConfig(bits);
            // The config is parsed once to learn its bit length, then re-read from the saved
            // position as raw bytes; 21 bits yield (21 + 7) / 8 = 3 bytes.
            bits.setPosition(position);
            final byte[] array = new byte[(readAudioConfig + 7) / 8];
            bits.readBitsInto(array, 0, readAudioConfig);
            final io.bidmachine.media3.common.a newFormat = new io.bidmachine.media3.common.a.b().cингyляpнocть(this.trackName).volatile_(this.trackId).o("audio/mp4a-latm").finally_(this.codecs).class_(this.channelCount).p(this.profile).a(Collections.singletonList(array)).d(this.language).m(this.sampleRate).try_();
            // The sink gets a format only when it differs from the last one. frameIntervalUs is
            // then recomputed as 1024000000 divided by the new format's throws_; for example,
            // 1024000000 / 48000 = 21333.
            if (!newFormat.equals(this.format)) {
                this.frameIntervalUs = 1024000000L / (this.format = newFormat).throws_;
                this.output.setFormat(newFormat);
            }
        }
        else {
            // For version 1, the escaped length counts config bits, and whatever the config parser
            // did not consume is skipped.
            bits.skipBits((int)readEscapedLength(bits) - this.readAudioConfig(bits));
        }
        this.readSyncBits(bits);
        final boolean hasPayload = this.hasPayload = bits.readBit();
        this.sizeValue = 0L;
        if (hasPayload) {
            if (muxVersion == 1) {
                this.sizeValue = readEscapedLength(bits);
            }
            else {
                // Each round reads a continuation bit and then eight value bits, shifting earlier
                // bytes up: chunks 1 then 2 give (1 << 8) + 2 = 258.
                boolean more;
                do {
                    more = bits.readBit();
                    this.sizeValue = (this.sizeValue << 8) + (long)bits.readBits(8);
                } while (more);
            }
        }
        if (bits.readBit()) {
            bits.skipBits(8);
        }
    }
    
    public final void consumePayload(final BitReader bits, final int n) {
        final int position = bits.getPosition();
        // When the payload starts on a byte boundary, the sink reads straight from the shared
        // array at that byte; otherwise n bytes are first copied bit-wise to the start of the
        // array.
        if ((position & 0x7) == 0x0) {
            this.buffer.setPosition(position >> 3);
        }
        else {
            bits.readBitsInto(this.buffer.getData(), 0, n * 8);
            this.buffer.setPosition(0);
        }
        this.output.writeData(this.buffer, n);
        Assertions.checkState(this.packetPosition != -9223372036854775807L);
        // Each payload gets the current timestamp, which then advances by frameIntervalUs, so
        // several frames in one packet get successive times.
        this.output.writeMetadata(this.packetPosition, 1, n, 0, null);
        this.packetPosition += this.frameIntervalUs;
    }
    
    public final int readAudioConfig(final BitReader bits) throws ParsingException {
        final int bitsLeft = bits.bitsLeft();
        final AacConfigParser.Config config = AacConfigParser.parse(bits, true);
        this.codecs = config.codecs;
        this.profile = config.profile;
        this.channelCount = config.channelCount;
        return bitsLeft - bits.bitsLeft();
    }
    
    public final void readSyncBits(final BitReader bits) {
        // The three-bit type is stored in elementType and sets how many bits are skipped: 0 skips
        // 8, 1 skips 9, 3 to 5 skip 6, and 6 or 7 skip 1; value 2 reaches Invariants.fail.
        switch (this.elementType = bits.readBits(3)) {
            case 0: {
                bits.skipBits(8);
                break;
            }
            case 1: {
                bits.skipBits(9);
                break;
            }
            case 3:
            case 4:
            case 5: {
                bits.skipBits(6);
                break;
            }
            case 6:
            case 7: {
                bits.skipBits(1);
                break;
            }
            default: {
                Invariants.fail();
                break;
            }
        }
    }
    
    public final void resizeBuffer(final int size) {
        this.buffer.reset(size);
        this.bitReader.reset(this.buffer.getData());
    }
    
    public static long readEscapedLength(final BitReader bits) {
        // A two-bit count k selects a value of k + 1 bytes, so k = 1 reads 16 bits.
        return bits.readBits((bits.readBits(2) + 1) * 8);
    }
}
