/*
 * Shows a captcha image fetched from a URL passed in the launching intent and sends the text the
 * user types to the server. start puts the URL into the intent as an extra, and onCreate reads it
 * back, wires up the input field and send button, and loads the image. The keyboard's send action
 * is routed to the button click, so both ways of submitting go through one input check.
 */
package com.talbevan.meet4u;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import base.common.data.extras.ExtraKey;
import base.common.ui.CaptchaCallback;
import base.common.ui.ImageLoader;

import com.talbevan.fastmeet.R;

public class Captcha extends MeetActivity implements View.OnClickListener, TextView.OnEditorActionListener {
    /**
     * The extra stored under this key holds the captchaUrl passed to start.
     */
    public static final ExtraKey captchaUrlKey = new ExtraKey("captchaUrl");

    public static void start(Context context, String captchaUrl) {
        Intent intent = new Intent(context, Captcha.class);
        intent.putExtra(captchaUrlKey.name, captchaUrl);
        context.startActivity(intent);
    }

    public ImageView captchaImage;
    public EditText captchaInput;
    public Button sendButton;
    public String captchaUrl;

    public Captcha() {
        super(true, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // getStringExtra yields null if the activity was launched without the extra, for example
        // by a path other than start.
        captchaUrl = intent.getStringExtra(captchaUrlKey.name);
        setContentView(R.layout.captcha);
        captchaImage = findViewById(R.id.captcha);
        captchaInput = findViewById(R.id.text);
        captchaInput.setOnEditorActionListener(this);
        sendButton = findViewById(R.id.send_btn);
        sendButton.setOnClickListener(this);

        MeetApp.instance.preferences.setUserId(captchaUrl);
        ImageLoader.loadImage(captchaImage, captchaUrl, false);
    }

    public static ImageView getCaptchaImage(Captcha captcha) {
        return captcha.captchaImage;
    }

    public static String getCaptchaUrl(Captcha captcha) {
        return captcha.captchaUrl;
    }

    @Override
    public void onClick(View v) {
        if (v == sendButton) {
            String value = captchaInput.getText().toString();
            // Empty input is not sent, but whitespace-only input is, because length counts spaces:
            // "  " has length 2.
            if (value.length() > 0) {
                ServerApi.sendCaptcha(value,
                        new CaptchaCallback(this,
                                this));
            }
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard's send action is taken over and reported as consumed by returning
        // true. Other actions, such as done or next, return false and keep their default handling.
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            sendButton.performClick();
            return true;
        }
        return false;
    }
}
