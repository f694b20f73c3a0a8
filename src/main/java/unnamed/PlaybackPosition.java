/*
 * An immutable pair of timeUs and position whose equality and hash use both fields.
 */
package unnamed;

/**
 * A time paired with a position.
 */
public final class PlaybackPosition {

  /** Time and position both at zero. */
  public static final PlaybackPosition ZERO = new PlaybackPosition(/* timeUs= */ 0L, /* position= */ 0L);

  public final long timeUs;
  public final long position;

  public PlaybackPosition(long timeUs, long position) {
    this.timeUs = timeUs;
    this.position = position;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    PlaybackPosition other = (PlaybackPosition) o;
    return timeUs == other.timeUs && position == other.position;
  }

  @Override
  public int hashCode() {
    // Each long is cut to its low 32 bits, so for example ZERO and a time of 1L << 32 with
    // position 0 share hash 0.
    int result = (int) timeUs;
    result = 31 * result + (int) position;
    return result;
  }

  @Override
  public String toString() {
    return "[timeUs=" + timeUs + ", position=" + position + "]";
  }
}
