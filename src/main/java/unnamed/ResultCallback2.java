package unnamed;

import com.talbevan.fastmeet.R;
import com.talbevan.meet4u.MeetActivity;

import android.text.TextUtils;

/**
 * The request listener bound to a screen. It shows the screen's wait dialog while the request runs
 * (unless the screen suppressed dialogs for it) and hides it when the request ends. An OK answer
 * goes to {@link #onResponse(RequestKey, ApiResponse)}, then {@link #onSuccess}, then
 * {@link #onResult}: subclasses override whichever name they use. A refusal or a transport failure
 * goes to {@link #onFailure}, then {@link #onError(RequestKey, ServerResponse)}, which by default
 * shows the server's message (or the offline notice).
 */
public class ResultCallback2 implements RequestListener {

    public final MeetActivity activity;

    public ResultCallback2(MeetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRequestStarted(RequestKey key) {
        if (activity != null) {
            activity.showWaitDialog(key);
        }
    }

    @Override
    public void onRequestFinished(RequestKey key) {
        onFinish(key);
    }

    /** The request has ended, answered or not: the wait dialog goes and the screen's buttons answer again. */
    public void onFinish(RequestKey key) {
        if (activity != null) {
            activity.hideWaitDialog(key);
            activity.resetRefreshFlag();
        }
    }

    @Override
    public void onProgress(RequestKey key, int progress, int max) {
        // the wait dialog shows no progress
    }

    @Override
    public void onResponse(RequestKey key, ServerResponse response) {
        // As LoginSessionHandler does: an answer lets the screen's guarded buttons respond again.
        if (activity != null) {
            activity.resetRefreshFlag();
        }
        if (response.isError()) {
            onFailure(key, response);
        } else {
            onResponse(key, (ApiResponse) response);
        }
    }

    public void onResponse(RequestKey key, ApiResponse response) {
        onSuccess(key, (ServerResponse) response);
    }

    public void onSuccess(RequestKey key, ServerResponse response) {
        onResult(key, response);
    }

    /** The last stop of an OK answer; requests whose answer the screen doesn't read end here. */
    public void onResult(RequestKey key, ServerResponse response) {
        // the screen reads nothing of this answer
    }

    /** A transport failure arrives as a failed response of the request's own type. */
    @Override
    public void onError(RequestKey key, int error, String message) {
        ServerResponse response = key != null && key.getResponse() != null ? key.getResponse() : new ServerResponse();
        response.setError(error, message);
        onFailure(key, response);
    }

    public void onFailure(RequestKey key, ServerResponse response) {
        onError(key, response);
    }

    /** Shows the server's message; a transport failure while offline shows the offline notice. */
    public void onError(RequestKey key, ServerResponse response) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (response.getStatusCode() == DateFormats.TRANSPORT_ERROR) {
            if (!activity.isOnline()) {
                activity.showNotice(true);
            } else {
                UiHelper.showSnackbarRes(activity, R.string.under_maintenance);
            }
        } else if (!TextUtils.isEmpty(response.getMessage())) {
            UiHelper.showSnackbarText(activity, response.getMessage());
        }
    }
}
