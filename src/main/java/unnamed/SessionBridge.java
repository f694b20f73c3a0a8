/*
 * Contract for a component that tracks sessions by string id. Callers start and stop sessions and
 * set modes through kf.a values, query the active id or a title for a timeline period, and set a
 * SessionListener that gets action, error, message and state-change callbacks.
 */
package unnamed;

public interface SessionBridge {
    void addCallback(kf.a event);

    String getActiveSessionId();

    String getSessionTitle(kr7 timeline, va5.b periodId);

    void setListener(SessionListener sessionListener);

    void setMode(kf.a event, int mode);

    void startSession(kf.a eventDispatcher);

    void stopSession(kf.a event);

    public interface SessionListener {
        void onAction(kf.a event, String sessionId);

        void onError(kf.a event, String sessionId);

        void onMessage(kf.a event, String sessionId, String otherSessionId);

        void onStateChanged(kf.a event, String sessionId, boolean state);
    }
}
