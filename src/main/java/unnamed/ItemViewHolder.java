/*
 * Holds the child views of one user item and fills them from a UserProfile. Callers run bindViews
 * first to look up the views under root, then bind sets the avatar, badge icons, status text and
 * gray stack layers. clear detaches the avatar drawable and empties root.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talbevan.fastmeet.R;
import com.talbevan.meet4u.MeetApp;

public class ItemViewHolder {
    public View grayLayer1;
    public View grayLayer2;
    public ImageView avatar;
    public final ViewGroup root;
    public TextView statusText;
    public ProgressBar waitProgress;
    public View premiumIcon;
    public View vipIcon;
    public View profileButton;


    public ItemViewHolder(ViewGroup root) {
        this.root = root;
    }

    /**
     * Every setter below dereferences these fields, so calling one before bindViews throws
     * NullPointerException.
     */
    public void bindViews() {
        avatar = ViewFinder.find(root, R.id.avatar);
        vipIcon = ViewFinder.find(root, R.id.vip);
        premiumIcon = ViewFinder.find(root, R.id.premium_icon);
        statusText = ViewFinder.find(root, R.id.status);
        waitProgress = ViewFinder.find(root, R.id.wait);
        grayLayer1 = ViewFinder.find(root, R.id.gray_layer_1);
        grayLayer2 = ViewFinder.find(root, R.id.gray_layer_2);
        profileButton = ViewFinder.find(root, R.id.profile_btn);
    }

    /**
     * Checks the application image cache in this order: the big avatar alone if cached, then the
     * cached fallback shown while the big image loads, then the profile placeholder with a
     * progress state.
     */
    public final void bindAvatar(UserProfile user) {
        ImageCache imageCache = MeetApp.getImageCache();
		
        final String bigUrl = user.bigAvatarUrl();
        final String fallbackUrl = user.getFallbackUrl();
		
        ImageDrawable fallback = null;
        // A null or empty URL skips its lookup; fallback holds whichever cached drawable is found.
        if (!TextUtils.isEmpty(bigUrl) && (fallback = imageCache.getDrawable(bigUrl)) != null) {
            UiHelper.showDrawable(avatar, fallback);
            return;
        }
		
        if (!TextUtils.isEmpty(fallbackUrl) && (fallback = imageCache.getDrawable(fallbackUrl)) != null) {
            UiHelper.showDrawable(avatar, fallback);
            // loadImage receives bigUrl even when it is empty, since only fallbackUrl was checked
            // on this path.
            UiHelper.loadImage(avatar, bigUrl);
            return;
        }

        user.getPlaceholder().applyTo(avatar);
        UiHelper.setProgressState(avatar, waitProgress, bigUrl);
    }
	
    public void setPremiumVisible(boolean show) {
        premiumIcon.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setVipVisible(boolean show) {
        vipIcon.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setStatus(String status) {
        if (status != null && status.length() > 0) {
            statusText.setText(status);
            statusText.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the status line's space, so the layout does not
            // shift.
            statusText.setVisibility(View.INVISIBLE);
        }
    }

    public void clear() {
        // Unhooks the drawable's frame callback before the view drops the drawable.
        Drawable avatarDrawable = avatar.getDrawable();
        if (avatarDrawable instanceof ImageDrawable) {
            ImageDrawable asyncDrawable = (ImageDrawable) avatarDrawable;
            asyncDrawable.setFrameCallback(null);
        }
        avatar.setImageDrawable(null);
        // The view fields stay set to the detached children; bindViews looks them up again under
        // root.
        root.removeAllViews();
    }

    public void setLayersVisibility(int countLayers) {
        // Example: 3 or more photos show both layers, exactly 2 shows only grayLayer1, and 0 or 1
        // hides both.
        if (countLayers > 2) {
            grayLayer2.setVisibility(View.VISIBLE);
        } else {
            grayLayer2.setVisibility(View.GONE);
        }
        grayLayer1.setVisibility(countLayers > 1 ? View.VISIBLE : View.GONE);
    }

    public void bind(UserProfile p) {
        bindAvatar(p);
        setVipVisible(p.hasLookAtMeBadge());
        setPremiumVisible(p.isPremium());
        setStatus(p.getStatusText());
        setLayersVisibility(p.photoCount());
    }

	/**
	 * Get view of premium users icon.
	 *
	 * @return view of premium users icon.
	 */
    public View getPremiumIcon() {
        return premiumIcon;
    }
	
	/**
	 * Get view of vip users icon.
	 *
	 * @return view of vip users icon.
	 */
    public View getVipIcon() {
        return vipIcon;
    }

    public View getRoot() {
        return root;
    }

    public View getProfileButton() {
        return profileButton;
    }

    public void setUserInfo(UserProfile p) {
        bind(p);
    }
}
