/*
 * Holds an optional layout description for one view, where a null field means unset. Styles
 * combine by overlaying: mergeFrom copies only non-null fields, and merge builds a new style from
 * this one and then the argument, so the argument wins on conflicts. Getters put defaults in place
 * of unset fields and convert stored dp values to pixels with a context. The apply methods write
 * the results into the padding, margins, gravity or RelativeLayout rules of Android layout params.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import java.io.Serializable;

public class LayoutStyle implements Serializable {

    public Integer ruleId;
    public Integer anchor;
    public Boolean matchParent;
    public Boolean enabled;
    public Integer horizontalGravity;
    public Integer verticalGravity;
    public String text;
    public Float weight;
    public Float ratio;
    public Integer paddingLeft;
    public Integer paddingRight;
    public Integer paddingTop;
    public Integer paddingBottom;
    public Integer marginLeft;
    public Integer marginRight;
    public Integer marginTop;
    public Integer marginBottom;
    public String title;
    public Float bias;
    public Float height;
    public Float width;
    public Integer order;
    public Float spacing;

    public LayoutStyle() {
    }

    /**
     * Fields are copied through mergeFrom, and a null argument gives a style with every field
     * unset.
     */
    public LayoutStyle(LayoutStyle style) {
        mergeFrom(style);
    }

    public void setPadding(Integer left, Integer top, Integer right, Integer bottom) {
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
    }

    /**
     * Follows the one-to-four value shorthand: one value sets all sides; two are top/bottom then
     * left/right; three are top, left/right, bottom; four are top, right, bottom, left. For
     * example "4 8" sets top and bottom from parseDimension("4") and left and right from
     * parseDimension("8"). Empty input clears all four sides, and five or more tokens leave
     * padding unchanged.
     */
    public void parsePadding(String paddings) {
        if (TextUtils.isEmpty(paddings)) {
            setPadding(null, null, null, null);
            return;
        }

        // Splitting on a single space means runs of spaces produce empty tokens, which are counted
        // and passed to parseDimension.
        String[] lengths = paddings.split(" ");

        if (lengths.length == 1) {
            int length = DimensionUtils.parseDimension(lengths[0]);
            setPadding(length, length, length, length);
        } else if (lengths.length == 2) {
            int tb = DimensionUtils.parseDimension(lengths[0]);
            int lr = DimensionUtils.parseDimension(lengths[1]);
            setPadding(lr, tb, lr, tb);
        } else if (lengths.length == 3) {
            int t = DimensionUtils.parseDimension(lengths[0]);
            int lr = DimensionUtils.parseDimension(lengths[1]);
            int b = DimensionUtils.parseDimension(lengths[2]);
            setPadding(lr, t, lr, b);
        } else if (lengths.length == 4) {
            int t = DimensionUtils.parseDimension(lengths[0]);
            int r = DimensionUtils.parseDimension(lengths[1]);
            int b = DimensionUtils.parseDimension(lengths[2]);
            int l = DimensionUtils.parseDimension(lengths[3]);
            setPadding(l, t, r, b);
        }
    }

    public String getText() {
        return text;
    }

    public boolean hasRuleId() {
        return ruleId != null;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Only exact gravity values map to rules, so a combined value such as LEFT | TOP matches no
     * branch and adds nothing. Because unset gravities default to LEFT and TOP, a style with
     * nothing set still adds ALIGN_PARENT_LEFT and ALIGN_PARENT_TOP.
     */
    public void applyRules(RelativeLayout.LayoutParams layoutParams) {
        int horizontalGravity = getHorizontalGravity();
        if (horizontalGravity == Gravity.CENTER_HORIZONTAL) {
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        } else if (horizontalGravity == Gravity.LEFT) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        } else if (horizontalGravity == Gravity.RIGHT) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        } else if (horizontalGravity == Gravity.CENTER) {
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        }

        int verticalGravity = getVerticalGravity();
        if (verticalGravity == Gravity.TOP) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        } else if (verticalGravity == Gravity.BOTTOM) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        } else if (verticalGravity == Gravity.CENTER_VERTICAL || verticalGravity == Gravity.CENTER) {
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        }
    }

    /**
     * Neither input is changed. For example, this.width 100 with style.width null keeps 100, while
     * style.width 50 gives 50.
     */
    public LayoutStyle merge(LayoutStyle style) {
        LayoutStyle result = new LayoutStyle();
        result.mergeFrom(this);
        result.mergeFrom(style);
        return result;
    }

    public void setMatchParent(Boolean matchParent) {
        this.matchParent = matchParent;
    }

    public void setHorizontalGravity(Integer horizontalGravity) {
        this.horizontalGravity = horizontalGravity;
    }

    public void setRuleId(Integer ruleId) {
        this.ruleId = ruleId;
    }

    /**
     * The padding and margin getters treat stored values as dp, convert them with dpToPx, and
     * return 0 when unset.
     */
    public Integer getPaddingRight(Context context) {
        return paddingRight != null ? DimensionUtils.dpToPx(context, paddingRight) : 0;
    }

    /**
     * An unset value counts as false.
     */
    public Boolean isMatchParent() {
        return matchParent != null ? matchParent : false;
    }

    public void setBias(Float bias) {
        this.bias = bias;
    }

    public Integer getAnchor() {
        return anchor != null ? anchor : LayoutDefaults.anchor;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * The values -1 and -2 are the MATCH_PARENT and WRAP_CONTENT constants and pass through
     * unconverted. Any other value is dp converted to pixels, so 48 becomes dpToPx(context, 48),
     * and an unset width gives WRAP_CONTENT.
     */
    public Integer getWidth(Context context) {
        return width != null ?
                (width == -1 ? width.intValue() :
                        width == -2 ? width.intValue() :
                        DimensionUtils.dpToPx(context, width)) :
                ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public Integer getMarginLeft(Context context) {
        return marginLeft != null ? DimensionUtils.dpToPx(context, marginLeft) : 0;
    }

    public void setVerticalGravity(Integer verticalGravity) {
        this.verticalGravity = verticalGravity;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public Integer getPaddingTop(Context context) {
        return paddingTop != null ? DimensionUtils.dpToPx(context, paddingTop) : 0;
    }

    public Integer getVerticalGravity() {
        return verticalGravity != null ? verticalGravity : Gravity.TOP;
    }

    /**
     * A null field in the argument never clears a value here, so merging can replace a set field
     * but never unset it. A null argument is ignored.
     */
    public void mergeFrom(LayoutStyle style) {
        if (style != null) {
            if (style.ruleId != null) {
                this.ruleId = style.ruleId;
            }
            if (style.anchor != null) {
                this.anchor = style.anchor;
            }
            if (style.matchParent != null) {
                this.matchParent = style.matchParent;
            }
            if (style.enabled != null) {
                this.enabled = style.enabled;
            }
            if (style.horizontalGravity != null) {
                this.horizontalGravity = style.horizontalGravity;
            }
            if (style.verticalGravity != null) {
                this.verticalGravity = style.verticalGravity;
            }
            if (style.text != null) {
                this.text = style.text;
            }
            if (style.weight != null) {
                this.weight = style.weight;
            }
            if (style.ratio != null) {
                this.ratio = style.ratio;
            }
            if (style.paddingLeft != null) {
                this.paddingLeft = style.paddingLeft;
            }
            if (style.paddingRight != null) {
                this.paddingRight = style.paddingRight;
            }
            if (style.paddingTop != null) {
                this.paddingTop = style.paddingTop;
            }
            if (style.paddingBottom != null) {
                this.paddingBottom = style.paddingBottom;
            }
            if (style.marginLeft != null) {
                this.marginLeft = style.marginLeft;
            }
            if (style.marginRight != null) {
                this.marginRight = style.marginRight;
            }
            if (style.marginTop != null) {
                this.marginTop = style.marginTop;
            }
            if (style.marginBottom != null) {
                this.marginBottom = style.marginBottom;
            }
            if (style.title != null) {
                this.title = style.title;
            }
            if (style.bias != null) {
                this.bias = style.bias;
            }
            if (style.height != null) {
                this.height = style.height;
            }
            if (style.width != null) {
                this.width = style.width;
            }
            if (style.order != null) {
                this.order = style.order;
            }
            if (style.spacing != null) {
                this.spacing = style.spacing;
            }
        }
    }

    /**
     * The argument must not be null, since floatValue is called on it; an integer such as 2 is
     * stored as 2.0.
     */
    public void setHeight(Number height) {
        this.height = height.floatValue();
    }

    public void applyGravity(FrameLayout.LayoutParams layoutParams) {
        layoutParams.gravity = getGravity();
    }

    public String getTitle() {
        return title;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    /**
     * An unset order reads as 0.
     */
    public Integer getOrder() {
        return order != null ? order : 0;
    }

    public Integer getMarginRight(Context context) {
        return marginRight != null ? DimensionUtils.dpToPx(context, marginRight) : 0;
    }

    public Integer getPaddingBottom(Context context) {
        return paddingBottom != null ? DimensionUtils.dpToPx(context, paddingBottom) : 0;
    }

    /**
     * An unset rule id or anchor falls back to the LayoutDefaults value, and hasRuleId and
     * hasAnchor tell whether it was set explicitly.
     */
    public Integer getRuleId() {
        return ruleId != null ? ruleId : LayoutDefaults.ruleId;
    }

    /**
     * Replaces all four padding values of the view, so unset sides become 0.
     */
    public void applyPadding(Context context, View view) {
        view.setPadding(
                getPaddingLeft(context),
                getPaddingTop(context),
                getPaddingRight(context),
                getPaddingBottom(context));
    }

    /**
     * Follows the same rules as getWidth: -1 and -2 are kept as layout constants, other values are
     * converted from dp, and unset gives WRAP_CONTENT.
     */
    public Integer getHeight(Context context) {
        return height != null ?
                (height == -1 ? height.intValue() :
                height == -2 ? height.intValue() :
                DimensionUtils.dpToPx(context, height)) :
                ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * With nothing set this is Gravity.TOP | Gravity.LEFT. The two fields are ORed, so their bits
     * combine into one gravity value for FrameLayout.
     */
    public int getGravity() {
        int gravity = getVerticalGravity();
        gravity |= getHorizontalGravity();
        return gravity;
    }

    public void setAnchor(Integer anchor) {
        this.anchor = anchor;
    }

    public void setWidth(Number width) {
        this.width = width.floatValue();
    }

    public Float getRatio() {
        return ratio;
    }

    public Integer getMarginTop(Context context) {
        return marginTop != null ? DimensionUtils.dpToPx(context, marginTop) : 0;
    }

    /**
     * An unset weight defaults to 1.
     */
    public Float getWeight() {
        return weight != null ? weight : 1;
    }

    public Integer getPaddingLeft(Context context) {
        return paddingLeft != null ? DimensionUtils.dpToPx(context, paddingLeft) : 0;
    }

    /**
     * Unlike ratio and weight, bias is treated as a dp length and converted to pixels; unset gives
     * 0.
     */
    public Float getBias(Context context) {
        return (bias != null ? DimensionUtils.dpToPx(context, bias) : 0f);
    }

    public boolean hasAnchor() {
        return anchor != null;
    }

    /**
     * An unset value means enabled.
     */
    public Boolean isEnabled() {
        return enabled != null ? enabled : true;
    }

    /**
     * Overwrites all four margins and sets unset sides to 0 rather than keeping earlier values.
     */
    public void applyMargins(Context context, ViewGroup.MarginLayoutParams linearLayoutParams) {
        linearLayoutParams.leftMargin = getMarginLeft(context);
        linearLayoutParams.topMargin = getMarginTop(context);
        linearLayoutParams.rightMargin = getMarginRight(context);
        linearLayoutParams.bottomMargin = getMarginBottom(context);
    }

    /**
     * An unset spacing defaults to 16 dp before conversion.
     */
    public Float getSpacing(Context context) {
        return (float) DimensionUtils.dpToPx(context, spacing != null ? spacing : 16.0F);
    }

    public void setSpacing(Float spacing) {
        this.spacing = spacing;
    }

    public void setRatio(Float ratio) {
        this.ratio = ratio;
    }

    public Integer getMarginBottom(Context context) {
        return marginBottom != null ? DimensionUtils.dpToPx(context, marginBottom) : 0;
    }

    /**
     * An unset horizontal gravity defaults to LEFT, as the vertical one defaults to TOP.
     */
    public Integer getHorizontalGravity() {
        return horizontalGravity != null ? horizontalGravity : Gravity.LEFT;
    }

    public void setMargins(Integer left, Integer top, Integer right, Integer bottom) {
        this.marginLeft = left;
        this.marginTop = top;
        this.marginRight = right;
        this.marginBottom = bottom;
    }

    /**
     * Uses the same shorthand as parsePadding but writes margins: "2 4 6" sets top from 2, left
     * and right from 4 and bottom from 6, each through parseDimension. Empty input clears all
     * margins, and five or more tokens change nothing.
     */
    public void parseMargins(String paddings) {
        if (TextUtils.isEmpty(paddings)) {
            setMargins(null, null, null, null);
            return;
        }

        String[] lengths = paddings.split(" ");

        if (lengths.length == 1) {
            int o = DimensionUtils.parseDimension(lengths[0]);
            setMargins(o, o, o, o);
        } else if (lengths.length == 2) {
            int tb = DimensionUtils.parseDimension(lengths[0]);
            int lr = DimensionUtils.parseDimension(lengths[1]);
            setMargins(lr, tb, lr, tb);
        } else if (lengths.length == 3) {
            int t = DimensionUtils.parseDimension(lengths[0]);
            int lr = DimensionUtils.parseDimension(lengths[1]);
            int b = DimensionUtils.parseDimension(lengths[2]);
            setMargins(lr, t, lr, b);
        } else if (lengths.length == 4) {
            int t = DimensionUtils.parseDimension(lengths[0]);
            int r = DimensionUtils.parseDimension(lengths[1]);
            int b = DimensionUtils.parseDimension(lengths[2]);
            int l = DimensionUtils.parseDimension(lengths[3]);
            setMargins(l, t, r, b);
        }
    }

    public void setWeight(Float weight) {
        this.weight = weight;
    }
}
