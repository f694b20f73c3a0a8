/*
 * Holds a parsed SCTE-35 splice insert command and decodes one from a byte reader. parse reads the
 * event id and the cancel flag. Only for an event that is not cancelled does it go on to read the
 * option flags, then either a program splice time or per-component times, an optional break
 * duration and three trailing identifiers. Every splice time is kept raw and also mapped to a
 * playback position through the timestamp adjuster, so callers get both values.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Represents a splice insert command.
 */
public final class SpliceInsertCommand extends SpliceCommand {

    /**
     * Component data for splice insert.
     */
    public static final class Component {
        public final int componentTag;
        public final long splicePts;
        public final long adjustedPts;

        public Component(int componentTag, long splicePts, long adjustedPts) {
            this.componentTag = componentTag;
            this.splicePts = splicePts;
            this.adjustedPts = adjustedPts;
        }
    }

    public final long spliceEventId;
    public final boolean spliceEventCancelIndicator;
    public final boolean outOfNetworkIndicator;
    public final boolean isProgramSplice;
    public final boolean spliceImmediate;

    /**
     * This is the splice time PTS, without adjustment via {@link TimestampAdjuster}.
     */
    public final long programSplicePts;

    /**
     * This is the splice time PTS, converted to playback position using {@link TimestampAdjuster}.
     */
    public final long programSplicePlaybackPositionUs;
    public final List components;
    public final boolean autoReturn;
    public final long breakDuration;
    public final int uniqueProgramId;
    public final int availsExpected;
    public final int availNum;

    public SpliceInsertCommand(
            long spliceEventId,
            boolean spliceEventCancelIndicator,
            boolean outOfNetworkIndicator,
            boolean isProgramSplice,
            boolean spliceImmediate,
            long programSplicePts,
            long programSplicePlaybackPositionUs,
            List components,
            boolean autoReturn,
            long breakDuration,
            int uniqueProgramId,
            int availsExpected,
            int availNum) {
        this.spliceEventId = spliceEventId;
        this.spliceEventCancelIndicator = spliceEventCancelIndicator;
        this.outOfNetworkIndicator = outOfNetworkIndicator;
        this.isProgramSplice = isProgramSplice;
        this.spliceImmediate = spliceImmediate;
        this.programSplicePts = programSplicePts;
        this.programSplicePlaybackPositionUs = programSplicePlaybackPositionUs;
        // Stored as a read-only view of the passed list.
        this.components = Collections.unmodifiableList(components);
        this.autoReturn = autoReturn;
        this.breakDuration = breakDuration;
        this.uniqueProgramId = uniqueProgramId;
        this.availsExpected = availsExpected;
        this.availNum = availNum;
    }

    public static SpliceInsertCommand parse(
            ByteReader data, long ptsAdjustment, TimestampAdjuster timestampAdjuster) {
        long spliceEventId = data.readUnsignedInt();
        boolean spliceEventCancelIndicator = (data.readUnsignedByte() & 0x80) != 0;
        boolean outOfNetworkIndicator = false;
        boolean isProgramSplice = false;
        boolean spliceImmediate = false;
        boolean autoReturn = false;
        // The placeholder kept in splicePts and duration whenever the stream gives no value for
        // them.
        long splicePts = -9223372036854775807L;
        long duration = -9223372036854775807L;
        int uniqueProgramId = 0;
        int availsExpected = 0;
        int availNum = 0;
        // Stays the shared empty list for cancelled events and for program splices.
        List comps = Collections.EMPTY_LIST;
        // A cancelled event carries nothing after the cancel byte, so every other field keeps its
        // default.
        if (!spliceEventCancelIndicator) {
            // Top four bits: out-of-network 0x80, program splice 0x40, duration present 0x20,
            // immediate 0x10; for example, 0xC0 gives an out-of-network program splice that has a
            // splice time and no duration.
            int optFlags = data.readUnsignedByte();
            outOfNetworkIndicator = (optFlags & 128) != 0;
            isProgramSplice = (optFlags & 64) != 0;
            boolean hasDuration = (optFlags & 32) != 0;
            spliceImmediate = (optFlags & 16) != 0;
            if (isProgramSplice && !spliceImmediate) {
                splicePts = TimeSignalCommand.parseSpliceTime(data, ptsAdjustment);
            }
            // A component splice lists one tag per component, each with its own splice time unless
            // the splice is immediate.
            if (!isProgramSplice) {
                int componentCount = data.readUnsignedByte();
                comps = new ArrayList(componentCount);
                for (int i = 0; i < componentCount; i++) {
                    int componentTag = data.readUnsignedByte();
                    long componentSplicePts =
                            !spliceImmediate ? TimeSignalCommand.parseSpliceTime(data, ptsAdjustment)
                                    : -9223372036854775807L;
                    // Each component keeps both its raw PTS and the adjuster's mapping of it.
                    comps.add(
                            new Component(
                                    componentTag,
                                    componentSplicePts,
                                    timestampAdjuster.adjust(componentSplicePts)));
                }
            }
            if (hasDuration) {
                long durationRawValue = data.readUnsignedByte();
                autoReturn = (durationRawValue & 128) != 0;
                // The duration is 33 bits: the low bit of the first byte is bit 32, set above the
                // next 32-bit word. Ticks × 1000 / 90 gives microseconds on a 90 kHz clock, so
                // 2,700,000 ticks becomes 30,000,000 µs. Multiplying first keeps precision, and
                // 2^33 × 1000 still fits in a long.
                duration = ((((durationRawValue & 1) << 32) | data.readUnsignedInt()) * 1000) / 90;
            }
            // These three fields follow whether or not a duration was present, so this read order
            // must stay as it is.
            uniqueProgramId = data.readUnsignedShort();
            availsExpected = data.readUnsignedByte();
            availNum = data.readUnsignedByte();
        }
        // The adjuster is called even when splicePts still holds the placeholder.
        return new SpliceInsertCommand(
                spliceEventId,
                spliceEventCancelIndicator,
                outOfNetworkIndicator,
                isProgramSplice,
                spliceImmediate,
                splicePts,
                timestampAdjuster.adjust(splicePts),
                comps,
                autoReturn,
                duration,
                uniqueProgramId,
                availsExpected,
                availNum);
    }

    @Override
    public String toString() {
        return "SCTE-35 SpliceInsertCommand { "
                + "programSplicePts="
                + programSplicePts
                + ", programSplicePlaybackPositionUs= "
                + programSplicePlaybackPositionUs
                + " }";
    }
}
