/*
 * Receives lifecycle events of a Session. Every callback gets the session; play, buffering and
 * seek also pass a Payload, and failure passes a message plus ErrorInfo.
 */
package unnamed;

public interface SessionListener
{
    void onTitle(final Session session, final String title);
    
    void onStart(final Session session);
    
    void onReady(final Session session);
    
    void onPlay(final Session session, final Payload payload);
    
    void onComplete(final Session session);
    
    void onEnd(final Session session);
    
    void onFailure(final Session session, final String message, final ErrorInfo error);
    
    void onBuffering(final Session session, final Payload payload);
    
    void onSeek(final Session session, final Payload payload);
}
