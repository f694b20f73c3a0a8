package unnamed;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A dialog fragment whose dialog shows one layout without a title bar. Its click listeners share
 * one guard, reachable as {@code id}, {@code clickGuard} and {@code clickLock}.
 */
public class BaseDialogFragment extends DialogFragment {

    public final AtomicBoolean id = new AtomicBoolean(false);
    public final AtomicBoolean clickGuard = id;
    public final AtomicBoolean clickLock = id;

    /** A centred dialog of the usual, limited width. */
    public Dialog createDialog(Bundle savedInstanceState, int layoutId) {
        return createDialog(savedInstanceState, layoutId, true, Gravity.CENTER);
    }

    /**
     * @param limitedWidth false stretches the dialog over the full width of the screen
     * @param gravity      where the window sits on the screen
     */
    public Dialog createDialog(Bundle savedInstanceState, int layoutId, boolean limitedWidth, int gravity) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layoutId);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(gravity);
            if (!limitedWidth) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
        return dialog;
    }

    public Dialog createPositionedDialog(Bundle savedInstanceState, int layoutId, boolean limitedWidth, int gravity) {
        return createDialog(savedInstanceState, layoutId, limitedWidth, gravity);
    }
}
