/*
 * Represents a time-signal command as a raw splice time plus the playback position derived from
 * it. parse reads the splice time from the section bytes and passes it to timestampAdjuster.userId
 * to get the position.
 */
package unnamed;

/**
 * Holds playback position and PTS value representing a time signal scte-35 command.
 */
public final class TimeSignalCommand extends vb7 {

  public final long playbackPositionUs;
  public final long ptsTime;

  public TimeSignalCommand(long ptsTime, long playbackPositionUs) {
    this.ptsTime = ptsTime;
    this.playbackPositionUs = playbackPositionUs;
  }

  public static TimeSignalCommand parse(
      ByteReader sectionData, long ptsAdjustment, xr7 timestampAdjuster) {
    long ptsTime = parseSpliceTime(sectionData, ptsAdjustment);
    long playbackPositionUs = timestampAdjuster.userId(ptsTime);
    return new TimeSignalCommand(ptsTime, playbackPositionUs);
  }

  @Override
  public String toString() {
    return "SCTE-35 TimeSignalCommand { ptsTime=" + ptsTime + ","
            + " playbackPositionUs= " + playbackPositionUs + " }";
  }

  /**
   * When the top bit of the first byte is clear, no time is read and the constant is returned.
   * Otherwise the first byte's low bit becomes bit 32 above the next unsigned int. The adjustment
   * is added and the sum is masked to 33 bits, so it wraps: 0x1FFFFFFFF plus 1 gives 0.
   */
  public static long parseSpliceTime(ByteReader data, long ptsAdjustment) {
    long firstByte = data.readUnsignedByte();
    long ptsTime = -9223372036854775807L;
    if ((firstByte & 0x80) != 0) {
      // 33-bit PTS value
      ptsTime = 0x1ffffffffL & ((((firstByte & 0x01) << 32) | data.readUnsignedInt()) + ptsAdjustment);
    }
    return ptsTime;
  }
}
