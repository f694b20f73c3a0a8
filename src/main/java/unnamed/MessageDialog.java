/*
 * Shows a toast-like message bar as a full-width popup over an anchor view, built from an inflated
 * layout with an icon, a message and a close button. The styling setters change the icon and text
 * color on these shared views. show closes any popup still showing and posts the actual display to
 * the calling thread's looper. When a duration is set, show also posts a timed dismissal. The
 * close button, the timer and show itself all end a popup through dismiss.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.widget.PopupWindowCompat;

import com.talbevan.fastmeet.R;

public class MessageDialog {
    public View rootView;
    public ImageView iconView;
    public TextView messageView;
    /**
     * Posted runnables read this field, and dismiss sets it to null, so null means this dialog has
     * no live popup.
     */
    public volatile PopupWindow popupWindow;
    /**
     * Zero or negative keeps the popup up until it is dismissed; it only takes effect if set
     * before show is called.
     */
    public int durationMs;

    public MessageDialog(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.message_dialog, null);
        iconView = (ImageView) ViewFinder.findView(rootView, R.id.icon);
        messageView = ViewFinder.findView(rootView, R.id.message);
        View close = ViewFinder.findView(rootView, R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setClickListener(View.OnClickListener listener) {
        rootView.setOnClickListener(listener);
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
    }

    public void setText(CharSequence message) {
        setMessage(message);
    }

    public void setAlertStyle() {
        setPremium();
    }

    public void setNoticeStyle() {
        setFreePoints();
    }

    public void setPremium() {
        iconView.setImageResource(R.drawable.ng_premium_icon);
        // An opaque ARGB color, since the alpha byte is ff.
        messageView.setTextColor(0xfff7c901);
    }

    public void setFreePoints() {
        iconView.setImageResource(R.drawable.ng_freepoints_notification_icon);
    }

    public void show(final View anchor) {
        // Closes the previous popup before the field is overwritten, so it cannot be left on
        // screen untracked.
        dismiss();
        popupWindow = new PopupWindow(rootView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.clickable_toast);
        // Captured so the timer can tell later whether this popup is still the current one.
        final PopupWindow popup = popupWindow;
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // A y offset of minus the anchor height lifts the popup onto the anchor
                    // instead of below it; any failure while showing is ignored.
                    PopupWindowCompat.showAsDropDown(popupWindow, anchor, 0, -anchor.getHeight(), Gravity.BOTTOM | Gravity.LEFT);
                } catch (Exception e) {
                }
            }
        });
        if (durationMs > 0) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // If show ran again or dismiss was called, the field no longer matches and
                    // this stale timer does nothing; for example, a second show within the
                    // duration keeps the new popup up.
                    if (popupWindow == popup) {
                        dismiss();
                    }
                }
            }, durationMs);
        }
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            try {
                popupWindow.dismiss();
            } catch (IllegalArgumentException ex) {
            } catch (IllegalStateException ex) {
            }
        }
        // Cleared even when the popup was not showing, so any pending timer's identity check
        // fails.
        popupWindow = null;
    }

    public ImageView getIconView() {
        return iconView;
    }

    public void setDurationMs(int durationMs) {
        this.durationMs = durationMs;
    }
}
