/*
 * Adapter that shows the gifts a user can send as square cells with an icon and a price.
 * getCellView reuses the view it is given, or inflates give_gift_item and calls findViews once,
 * then binds the GiftTag through setItem.
 */
package com.talbevan.meet4u;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbevan.fastmeet.R;

import unnamed.AdapterHost;
import unnamed.ColumnAdapter;
import unnamed.GiftTags;
import unnamed.ListItemView;
import unnamed.UiHelper;
import unnamed.ViewFinder;

public class GiveGiftAdapter extends ColumnAdapter {

    public GiveGiftAdapter(AdapterHost host) {
        super(host, 3, true);
    }

    @Override
    public void refresh() {
        super.refresh();
    }

    /**
     * A null view means there is nothing to recycle. Only then is a layout inflated and its child
     * views looked up, so reused cells skip that work.
     */
    @Override
    public View getCellView(int position, View view, ViewGroup parent, int columns) {
        GiftTags.GiftTag item = (GiftTags.GiftTag) getItem(position);

        ListItemView v = (ListItemView) view;
        if (v == null) {
            v = (ListItemView) inflater.inflate(R.layout.give_gift_item, parent, false);
            v.findViews();
        }

        v.setItem(item, columns);

        return (View) v;
    }

    public static class GiveGiftListItem extends FrameLayout implements ListItemView {

        public ImageView iconView;
        public TextView priceView;

        public GiveGiftListItem(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public GiveGiftListItem(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
        }

        @Override
        public void findViews() {
            iconView = ViewFinder.findIn(this, R.id.gift_icon);
            priceView = ViewFinder.findIn(this, R.id.price);
        }

        // Keeps the item square by using the width for both dimensions
        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }

        @Override
        public void setItem(Object item, int position) {
            bind((GiftTags.GiftTag) item, position);
        }

        /**
         * The icon is cleared and tagged with the position before loading, so a reused cell shows
         * no old icon while the new one arrives.
         */
        public void bind(GiftTags.GiftTag item, int position) {
            Resources res = getResources();

            iconView.setImageDrawable(null);
            iconView.setTag(R.id.position_tag, position);
            UiHelper.loadImage(iconView, item.getImage(), true);

            int price = item.getPrice();
            String priceText;
            // A positive price is shown as its number, so 25 shows "25"; zero or less shows the
            // free_gift text.
            if (price > 0) {
                priceText = Integer.toString(price);
            } else {
                priceText = res.getString(R.string.free_gift);
            }

            priceView.setText(priceText);
        }
    }
}
