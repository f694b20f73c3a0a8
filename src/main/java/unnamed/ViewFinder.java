package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

/**
 * Typed findViewById for activities, views and dialogs. {@link #find} is the one lookup; the other
 * names are the spellings the screens use for it. The result is cast to whatever the caller
 * assigns it to, so a wrong view type fails at the call site.
 */
public class ViewFinder {

    protected ViewFinder() {
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T find(Activity activity, int id) {
        return (T) activity.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View root, int id) {
        return (T) root.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T find(Dialog dialog, int id) {
        return (T) dialog.findViewById(id);
    }

    // Activity spellings.
    public static <T extends View> T findView(Activity activity, int id) { return find(activity, id); }
    public static <T extends View> T findById(Activity activity, int id) { return find(activity, id); }
    public static <T extends View> T findInActivity(Activity activity, int id) { return find(activity, id); }
    public static <T extends View> T inActivity(Activity activity, int id) { return find(activity, id); }
    public static <T extends View> T findActivityView(Activity activity, int id) { return find(activity, id); }

    /** Like {@link #find(Activity, int)}, but a missing view throws at once. */
    public static <T extends View> T requireViewById(Activity activity, int id) {
        T view = find(activity, id);
        if (view == null) {
            throw new IllegalArgumentException("ID does not reference a View inside this Activity");
        }
        return view;
    }

    // View spellings.
    public static <T extends View> T findView(View root, int id) { return find(root, id); }
    public static <T extends View> T findIn(View root, int id) { return find(root, id); }
    public static <T extends View> T findChild(View root, int id) { return find(root, id); }
    public static <T extends View> T findChildById(View root, int id) { return find(root, id); }
    public static <T extends View> T inView(View root, int id) { return find(root, id); }
    public static <T extends View> T findInView(View root, int id) { return find(root, id); }

    // Dialog spellings.
    public static <T extends View> T findView(Dialog dialog, int id) { return find(dialog, id); }
    public static <T extends View> T findDialogView(Dialog dialog, int id) { return find(dialog, id); }
}
