package unnamed;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A popup showing one content view over the screen; a tap outside it closes it.
 */
public class PopupPanel {

    public final View content;
    public PopupWindow window;
    public int animationStyle = -1;

    public PopupPanel(View content) {
        this.content = content;
    }

    /** The window animation style of the popup (a style resource). */
    public void setStyle(int styleId) {
        animationStyle = styleId;
        if (window != null) {
            window.setAnimationStyle(styleId);
        }
    }

    /**
     * Shows the popup in a window of the given size over the anchor's window, placed by gravity
     * and offset by x and y.
     */
    public void showAt(View anchor, int width, int height, int gravity, int x, int y) {
        dismiss();
        window = new PopupWindow(content, width, height, true);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setOutsideTouchable(true);
        if (animationStyle != -1) {
            window.setAnimationStyle(animationStyle);
        }
        window.showAtLocation(anchor, gravity, x, y);
    }

    public void dismiss() {
        if (window != null) {
            window.dismiss();
            window = null;
        }
    }
}
