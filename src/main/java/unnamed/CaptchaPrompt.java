package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;

import com.talbevan.fastmeet.R;

/**
 * Asks for the captcha the server wants before it delivers a held-back message. It shows the
 * session's captcha image (GET {@code <base>/captcha.png}, with the session cookie) and a field for
 * the code; a non-empty code goes to the listener, which sends it.
 */
public final class CaptchaPrompt {

    public static final String CAPTCHA_IMAGE_PATH = "/captcha.png";

    public interface Listener {
        void onCaptchaEntered(String code);
    }

    private CaptchaPrompt() {
    }

    public static void show(Activity activity, final Listener listener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        View content = activity.getLayoutInflater().inflate(R.layout.captcha_prompt, null);
        ImageView image = ViewFinder.findIn(content, R.id.captcha);
        // a fresh query each time, so no cached image of an earlier captcha is shown
        UiHelper.loadImage(image, DateFormats.getBaseUrl() + CAPTCHA_IMAGE_PATH + "?t=" + System.currentTimeMillis());
        final EditText input = ViewFinder.findIn(content, R.id.captcha_input);
        input.setImeOptions(EditorInfo.IME_ACTION_SEND);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.captcha_title);
        builder.setView(content);
        builder.setPositiveButton(R.string.send, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String code = input.getText().toString().trim();
                // an empty code is never sent
                if (code.length() > 0) {
                    listener.onCaptchaEntered(code);
                }
            }
        });
        builder.setNegativeButton(R.string.cancel, null);
        final AlertDialog dialog = builder.create();
        input.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                return true;
            }
            return false;
        });
        dialog.show();
    }
}
