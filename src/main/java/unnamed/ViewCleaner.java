package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

/**
 * Frees what a view tree holds when its screen goes away: image drawables, backgrounds and
 * click listeners, so neither bitmaps nor the activity stay reachable through the views.
 */
public final class ViewCleaner {

    private ViewCleaner() {
    }

    /** Cleans the view and all its children; null is ignored. */
    public static void release(View view) {
        if (view == null) {
            return;
        }
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(null);
        }
        view.setBackground(null);
        if (!(view instanceof AdapterView)) {
            view.setOnClickListener(null);
        }
        view.setOnTouchListener(null);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                release(group.getChildAt(i));
            }
        }
    }

    public static void clean(View view) {
        release(view);
    }
}
