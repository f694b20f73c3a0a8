/*
 * Grid cell built entirely in code: the constructor creates six child views, and setupViews styles
 * them and adds them with margin params. onMeasure sizes the cell from the avatar, which is
 * measured square, and onLayout pins the status icon top-left, the photo count top-right, the
 * caption and badge at the bottom and the spinner in the centre. The badge and spinner start GONE
 * and are measured and laid out only when visible, so callers who toggle them, as through
 * getWaitView, get them included on the next layout pass.
 */
package com.talbevan.meet4u;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talbevan.fastmeet.R;

import unnamed.UserProfile;

public class UserGridItemView extends ViewGroup {

    public final ImageView avatarView;
    public final ImageView statusIcon;
    public final TextView numPhotosView;
    public final TextView captionView;
    public final ProgressBar waitView;
    public final ImageView badgeView;

    public UserProfile user;

    public boolean showRating;

    public UserGridItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserGridItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        avatarView = new ImageView(context);
        statusIcon = new ImageView(context);
        numPhotosView = new TextView(context);
        captionView = new TextView(context);
        waitView = new ProgressBar(context);
        badgeView = new ImageView(context);

        setupViews();
    }

    /**
     * Converts dp to pixels, rounding by adding 0.5 before truncation: dp 3 at density 1.5 gives
     * 4.5 + 0.5 = 5. For negative values the cast truncates toward zero, so dp -1 at density 2
     * gives -1.5 and then -1.
     */
    public final int dpToPx(int dp) {
        float px = getResources().getDisplayMetrics().density * dp;
        return (int) (px + 0.5);
    }

    public ImageView getAvatarView() {
        return avatarView;
    }

    public UserProfile getUser() {
        return user;
    }

    public ProgressBar getWaitView() {
        return waitView;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Positions are relative to this view, so only the width and height of the given bounds
        // matter.
        int width = r - l;
        int height = b - t;

        int avatarLeft = getPaddingLeft();
        int avatarTop = getPaddingTop();
        int avatarRight = avatarLeft + avatarView.getMeasuredWidth();
        int avatarBottom = avatarTop + avatarView.getMeasuredHeight();
        avatarView.layout(avatarLeft, avatarTop, avatarRight, avatarBottom);

        MarginLayoutParams statusMarginParams =
                (MarginLayoutParams) statusIcon.getLayoutParams();
        int statusLeft = getPaddingLeft() + statusMarginParams.leftMargin;
        int statusTop = getPaddingTop() + statusMarginParams.topMargin;
        int statusRight = statusLeft + statusIcon.getMeasuredWidth();
        int statusBottom = statusTop + statusIcon.getMeasuredHeight();
        statusIcon.layout(statusLeft, statusTop, statusRight, statusBottom);

        MarginLayoutParams numPhotosMarginParams =
                (MarginLayoutParams) numPhotosView.getLayoutParams();
        // The photo count is anchored from the right edge: with width 100, padding 3 and margin 5
        // (3dp at density 1.5), the text ends at x 92.
        int numPhotosRight = width - getPaddingRight() - numPhotosMarginParams.rightMargin;
        int numPhotosLeft = numPhotosRight - numPhotosView.getMeasuredWidth();
        int numPhotosTop = getPaddingTop() + numPhotosMarginParams.topMargin;
        int numPhotosBottom = numPhotosTop + numPhotosView.getMeasuredHeight();
        numPhotosView.layout(numPhotosLeft, numPhotosTop, numPhotosRight, numPhotosBottom);

        // The caption is measured as wide as the avatar, so centring places it over the avatar:
        // width 100 and a caption of 94 give left 3.
        int captionLeft = (width - captionView.getMeasuredWidth()) / 2;
        int captionBottom = height - getPaddingBottom();
        MarginLayoutParams lp = (MarginLayoutParams) captionView.getLayoutParams();
        captionBottom -= lp.bottomMargin;
        int captionTop = captionBottom - captionView.getMeasuredHeight();
        int captionRight = captionLeft + captionView.getMeasuredWidth();
        captionView.layout(captionLeft, captionTop, captionRight, captionBottom);

        // The badge's negative margins move it slightly left of and below the padding edge, into
        // the padding.
        if (badgeView.getVisibility() != GONE) {
            int badgeLeft = getPaddingLeft() + ((MarginLayoutParams) badgeView.getLayoutParams()).leftMargin;
            int badgeBottom = height - getPaddingBottom() - ((MarginLayoutParams) badgeView.getLayoutParams()).bottomMargin;
            int badgeTop = badgeBottom - badgeView.getMeasuredHeight();
            int badgeRight = badgeLeft + badgeView.getMeasuredWidth();
            badgeView.layout(badgeLeft, badgeTop, badgeRight, badgeBottom);
        }

        if (waitView.getVisibility() != GONE) {
            int waitLeft = (width - waitView.getMeasuredWidth()) / 2;
            int waitTop = (height - waitView.getMeasuredHeight()) / 2;
            int waitRight = waitLeft + waitView.getMeasuredWidth();
            int waitBottom = waitTop + waitView.getMeasuredHeight();
            waitView.layout(waitLeft, waitTop, waitRight, waitBottom);
        }
    }

    /**
     * Everything is sized from the width. measureChildWithMargins subtracts this view's padding,
     * so an exact width of 100 with 3px padding gives a 94x94 avatar and a 100x100 cell. The
     * caption gets an exact spec of the full cell width, which after padding leaves it 94, the
     * avatar's width.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The avatar is measured square, using the width spec for both sides
        measureChildWithMargins(avatarView, widthMeasureSpec, 0,
                widthMeasureSpec, 0);

        measureChildWithMargins(statusIcon, widthMeasureSpec, 0,
                heightMeasureSpec, 0);

        measureChildWithMargins(numPhotosView, widthMeasureSpec, 0,
                heightMeasureSpec, 0);

        int captionSpec =
                MeasureSpec.makeMeasureSpec(avatarView.getMeasuredWidth() + getPaddingLeft()
                        + getPaddingRight(), MeasureSpec.EXACTLY);
        measureChildWithMargins(captionView, captionSpec, 0,
                heightMeasureSpec, 0);

        if (waitView.getVisibility() != GONE) {
            measureChildWithMargins(waitView, widthMeasureSpec, 0,
                    heightMeasureSpec, 0);
        }

        if (badgeView.getVisibility() != GONE) {
            measureChildWithMargins(badgeView, widthMeasureSpec, 0,
                    heightMeasureSpec, 0);
        }

        // The final size ignores the height spec and the other children; only the avatar and the
        // padding count.
        int paddings = getPaddingLeft() + getPaddingRight();
        int maxedWidth = avatarView.getMeasuredWidth() + paddings;

        paddings = getPaddingTop() + getPaddingBottom();
        int maxedHeight = avatarView.getMeasuredHeight() + paddings;

        setMeasuredDimension(maxedWidth, maxedHeight);
    }

    public void setShowRating(boolean showRating) {
        this.showRating = showRating;
    }

    /**
     * Children are added in drawing order with the avatar first, so the status icon, count, badge,
     * caption and spinner draw over it.
     */
    public final void setupViews() {
        int itemMargin = dpToPx(3);
        setPadding(itemMargin, itemMargin, itemMargin, itemMargin);

        avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        MarginLayoutParams avatarMarginParams =
                new MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
        addView(avatarView, avatarMarginParams);

        statusIcon.setScaleType(ImageView.ScaleType.CENTER);
        MarginLayoutParams statusMarginParams =
                new MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        // The same 3dp value serves as the cell padding and as the status icon and photo count
        // margins.
        statusMarginParams.setMargins(itemMargin, itemMargin, itemMargin, itemMargin);
        addView(statusIcon, statusMarginParams);

        numPhotosView.setGravity(Gravity.CENTER);
        numPhotosView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        numPhotosView.setTextColor(0xffffffff);
        numPhotosView.setShadowLayer(2, 1, 1, 0xff000000);
        numPhotosView.setSingleLine();
        numPhotosView.setEllipsize(TextUtils.TruncateAt.END);
        MarginLayoutParams numPhotosMarginParams =
                new MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        numPhotosMarginParams.setMargins(itemMargin, itemMargin, itemMargin, itemMargin);
        addView(numPhotosView, numPhotosMarginParams);

        badgeView.setImageResource(R.drawable.look_at_me_badge);
        badgeView.setScaleType(ImageView.ScaleType.CENTER);
        MarginLayoutParams badgeParams =
                new MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        badgeView.setVisibility(GONE);
        // itemMargin is reused: it is -1dp for the badge, then reset to 3dp for the caption's
        // bottom padding.
        itemMargin = dpToPx(-1);
        badgeParams.setMargins(itemMargin, itemMargin, 0, 0);
        addView(badgeView, badgeParams);

        captionView.setGravity(Gravity.CENTER);
        captionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        captionView.setTextColor(0xffffffff);
        captionView.setShadowLayer(2, 1, 1, 0xff000000);
        captionView.setSingleLine();
        captionView.setEllipsize(TextUtils.TruncateAt.END);
        // The translucent black background keeps the white caption readable over any photo.
        captionView.setBackgroundColor(0x88000000);
        itemMargin = dpToPx(3);
        captionView.setPadding(0, 0, 0, itemMargin);
        MarginLayoutParams captionMarginParams =
                new MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(captionView, captionMarginParams);

        // The spinner starts hidden, so onMeasure and onLayout skip it until it is made visible.
        waitView.setIndeterminate(true);
        Resources resources = getResources();
        Drawable drawable = resources.getDrawable(R.drawable.indeterminate);
        waitView.setIndeterminateDrawable(drawable);
        waitView.setVisibility(GONE);
        MarginLayoutParams waitMarginParams =
                new MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(waitView, waitMarginParams);
    }
}
