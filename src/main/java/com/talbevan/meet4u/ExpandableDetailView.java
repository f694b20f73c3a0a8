/*
 * A LinearLayout section with a clickable header and a value view that is shown or hidden, with a
 * pin arrow pointing down when collapsed and up when expanded. findViews must run before the other
 * methods, since they use the views it finds, and setValueView must run before collapse, expand or
 * isExpanded. Expanding and collapsing only change visibility and the arrow; the header's listener
 * decides when they happen.
 */
package com.talbevan.meet4u;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbevan.fastmeet.R;

import unnamed.ViewFinder;

public class ExpandableDetailView extends LinearLayout {
    public View header;
    public View valueView;
    public TextView nameText;
    public ImageView pin;

    public ExpandableDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ExpandableDetailView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void init() {
    }

    /**
     * Not called from the constructors, where init is empty, so the owner calls it once the
     * children exist.
     */
    public void findViews() {
        header = ViewFinder.findChildById(this, R.id.header);
        nameText = ViewFinder.findChildById(this, R.id.name);
        pin = ViewFinder.findChildById(this, R.id.pin);
        pin.setImageResource(R.drawable.ng_edit_arrow_down);
    }

    public void setHeaderClickListener(OnClickListener listener) {
        header.setOnClickListener(listener);
    }

    public void setHeaderTag(Object tag) {
        header.setTag(tag);
    }

    public void setValueView(View valueView) {
        this.valueView = valueView;
        // The value view is appended after the existing children and starts collapsed.
        addView(valueView);
        collapse();
    }

    public void collapse() {
        valueView.setVisibility(GONE);
        pin.setImageResource(R.drawable.ng_edit_arrow_down);
    }

    public boolean isExpanded() {
        // Reads visibility directly, so it also reflects changes made from outside collapse and
        // expand.
        return valueView.getVisibility() == VISIBLE;
    }

    public void setCaption(String nameStr) {
        nameText.setText(nameStr);
    }

    public void expand() {
        valueView.setVisibility(VISIBLE);
        pin.setImageResource(R.drawable.ng_edit_arrow_up);
    }
}
