/*
 * Holder whose final fields pair a payload with a time and a duration, all set at construction.
 */
package unnamed;

public final class TimedValue {
  public final Payload value;

  public final long time;

  public final long duration;

  public TimedValue(Payload value, long time, long duration) {
    this.value = value;
    this.time = time;
    this.duration = duration;
  }
}
