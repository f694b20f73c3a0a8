/*
 * Processes a request by sending its session to a peer and turning the completion flag into a
 * Result for the caller. process builds a completion listener, prepares the peer session, then
 * sends with normal priority, the session id, a new counter and the target address. When the
 * listener fires, onCompleted maps success through handleSuccess and failure to FAILURE, and
 * reports either one through the result callback.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

public final class OperationHandler implements RequestProcessor {
    public final PeerSession peerSession;
    public final RecentSessions recentSessions;
    public final TopicsManager topicsManager;
    public TopicsRequestManager topicsRequestManager;
    public final LoginAccount callbacks;

    public OperationHandler(PeerSession peerSession, RecentSessions recentSessions, TopicsManager topicsManager, TopicsRequestManager topicsRequestManager, LoginAccount callbacks) {
        super();
        this.peerSession = peerSession;
        this.recentSessions = recentSessions;
        this.topicsManager = topicsManager;
        this.topicsRequestManager = topicsRequestManager;
        this.callbacks = callbacks;
    }

    public static final void onCompleted(
            OperationHandler handler,
            Request request,
            Session session,
            UiRequestHandler uiRequestHandler,
            ResultCallback responseCallback,
            boolean isRequestCompleted) {
        Result result;
        if (isRequestCompleted) {
            result = handler.handleSuccess(request, session, uiRequestHandler);
        } else {
            if (isRequestCompleted) {
                LogUtils.unreachable();
                return;
            }
            result = Result.FAILURE;
        }
        responseCallback.onResult(request, result);
    }

    @Override
    public void process(Request request, String address, ResultCallback responseCallback, UiRequestHandler uiRequestHandler) {
        Session session = request.getSession();
        // A request without a session is dropped, and its result callback is never called.
        if (session == null) return;
        // The listener captures this request, session and both callbacks, and it is registered
        // through CallbackRegistry before it is sent.
        CompletionListener callback = success ->
                OperationHandler.onCompleted(this, request, session, uiRequestHandler, responseCallback, success);
        // prepare is called before each send.
        this.peerSession.prepare();
        this.peerSession.send(Priority.NORMAL, session.getId(), new AtomicInteger(),
                (CompletionListener) CallbackRegistry.getInstance().wrap(callback), address);
    }

    /**
     * Notifies the UI of a successful finish before it picks the result. An active session gets
     * its topic registered if not already known and yields SUCCESS; an inactive one yields
     * READY_TO_SHOW.
     */
    public final Result handleSuccess(Request request, Session session, UiRequestHandler uiRequestHandler) {
        uiRequestHandler.onStateChanged(request, RequestStatus.State.FINISH_SUCCESS);
        if (session.isActive()) {
            if (!this.topicsManager.hasTopic(session.getTopic())) {
                this.topicsManager.addTopic(session.getKey(), session.getTopic(), false, null);
            }

            return Result.SUCCESS;
        }
        return Result.READY_TO_SHOW;
    }
}
