/*
 * apply installs a touch listener that animates the view's scale to 0.9 on press. It returns the
 * scale to 1 on release or cancel, each change taking 100 ms.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Makes a view shrink a little while it is pressed. Touches are not consumed, so clicks still
 * reach the view's click listener.
 */
public final class PressEffect {

    public static final float PRESSED_SCALE = 0.9f;
    public static final long DURATION_MS = 100L;

    private PressEffect() {
    }

    @SuppressLint("ClickableViewAccessibility")
    public static void apply(View view) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The masked action keeps a second finger's down or up as its own action, which
                // falls to default and changes nothing.
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        v.animate().scaleX(PRESSED_SCALE).scaleY(PRESSED_SCALE).setDuration(DURATION_MS).start();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        v.animate().scaleX(1f).scaleY(1f).setDuration(DURATION_MS).start();
                        break;
                    default:
                        break;
                }
                // Returning false leaves the event to the view's own handling, which is where its
                // clicks come from.
                return false;
            }
        });
    }
}
