/*
 * Static renderer hooks: disable, setPlaybackSpeed and stop do nothing, and the timeout lookup
 * ignores its arguments and returns 10000.
 */
package unnamed;

import androidx.media3.exoplayer.Renderer;

public abstract class RendererStubs {

  public static void disable(Renderer renderer) {}

  public static long getTimeoutMs(Renderer renderer, long enabledRendererStartedTimeMs, long elapsedRealtimeMs) {
    return 10_000;
  }

  public static void setPlaybackSpeed(Renderer renderer, float currentPlaybackSpeed, float targetPlaybackSpeed) {}

  public static void stop(Renderer renderer) {}
}
