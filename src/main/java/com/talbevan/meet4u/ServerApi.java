package com.talbevan.meet4u;

import unnamed.RequestKey;
import unnamed.RequestListener;

/**
 * Static entry to the requests of the captcha screen; forwards to the app's request manager.
 */
public final class ServerApi {

    private ServerApi() {
    }

    /** Sends the captcha answer the user typed; the server then releases what it held back. */
    public static RequestKey sendCaptcha(String code, RequestListener listener) {
        return MeetApp.getRequestManager().sendCaptcha(code, -1L, -1L, null, null, null, listener);
    }
}
