package base.common.ui;

import com.talbevan.meet4u.Captcha;
import com.talbevan.meet4u.MeetActivity;

import unnamed.RequestKey;
import unnamed.ResultCallback2;
import unnamed.ServerResponse;

/**
 * The answer to a captcha sent from the captcha screen. Accepted: the screen closes. Refused: the
 * server's message shows, the input is cleared and a new captcha image is loaded.
 */
public class CaptchaCallback extends ResultCallback2 {

    public final Captcha captcha;

    public CaptchaCallback(MeetActivity activity, Captcha captcha) {
        super(activity);
        this.captcha = captcha;
    }

    @Override
    public void onSuccess(RequestKey key, ServerResponse response) {
        if (!captcha.isFinishing()) {
            captcha.finish();
        }
    }

    @Override
    public void onError(RequestKey key, ServerResponse response) {
        super.onError(key, response);
        if (captcha.isFinishing()) {
            return;
        }
        captcha.captchaInput.setText("");
        ImageLoader.loadImage(Captcha.getCaptchaImage(captcha), Captcha.getCaptchaUrl(captcha), false);
    }
}
