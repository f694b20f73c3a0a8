/*
 * Both static helpers accept a listener and error details and return without touching any of them.
 */
package unnamed;

import com.google.android.exoplayer2.source.rtsp.RtspMessageChannel;

import java.util.List;

/** No-op callbacks for {@link RtspMessageChannel.MessageListener}. */
public abstract class RtspListenerNotifier {

  public static void notifyFailure(RtspMessageChannel.MessageListener listener, Exception error) {}

  public static void notifySendFailure(RtspMessageChannel.MessageListener listener, List lines, Exception error) {}
}
