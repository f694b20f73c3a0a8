package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The picture a view shows for a user before (or instead of) a loaded image: a gender avatar, a
 * photo stub, a status icon or a badge. UserProfile hands these out (getAvatar, getPlaceholder,
 * getBadge ...); the image URL, if any, is then loaded onto the same view. On a TextView the
 * handle sets the icon before the text.
 */
public class Placeholder {

    public final int imageRes;
    public final int textIconRes;

    /**
     * @param imageRes a drawable resource for image views, or 0 for no picture
     * @param textIconRes the icon put before the text of a TextView, or 0 for none
     */
    public Placeholder(int imageRes, int textIconRes) {
        this.imageRes = imageRes;
        this.textIconRes = textIconRes;
    }

    public Placeholder(int imageRes) {
        this(imageRes, imageRes);
    }

    public void loadInto(ImageView view) {
        if (imageRes != 0) {
            view.setImageResource(imageRes);
        } else {
            view.setImageDrawable(null);
        }
    }

    public void applyTo(View view) {
        if (view instanceof ImageView) {
            loadInto((ImageView) view);
        } else if (view instanceof TextView) {
            ((TextView) view).setCompoundDrawablesWithIntrinsicBounds(textIconRes, 0, 0, 0);
        }
    }

    public void load(ImageView view) {
        loadInto(view);
    }

    public void into(ImageView view) {
        loadInto(view);
    }

    public void showIn(ImageView view) {
        loadInto(view);
    }

    public void loadGridImage(ImageView view) {
        loadInto(view);
    }

    public void loadListImage(ImageView view) {
        loadInto(view);
    }

    public void bind(View view) {
        applyTo(view);
    }

    /**
     * Drops the picture the view shows, so a stale image does not stay while another loads.
     */
    public void cancel(ImageView view) {
        loadInto(view);
    }
}
