/*
 * Row view for one offer in a list. After bindViews caches its four child views, bindOffer fills
 * the icon, title, description and formatted reward text, and picks a striped background from the
 * row index. bindData is the generic BindableView entry: it casts the item and forwards to
 * bindOffer, so an adapter can drive this row without knowing the offer type.
 */
package com.talbevan.meet4u;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbevan.fastmeet.R;

import unnamed.BindableView;
import unnamed.OfferListResponse;
import unnamed.UiHelper;

public class MeetOfferItem extends RelativeLayout implements BindableView {
    public ImageView iconView;
    public TextView titleView;
    public TextView descriptionView;
    public TextView rewardView;

    public MeetOfferItem(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public MeetOfferItem(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    public void bindViews()
    {
         // Until this runs every view field is null, so bindOffer and bindData depend on bindViews
         // having been called first on this row.
         iconView = this.findViewById(R.id.icon);
            titleView = this.findViewById(R.id.title);
            descriptionView = this.findViewById(com.talbevan.fastmeet.R.id.description);
            rewardView = this.findViewById(com.talbevan.fastmeet.R.id.reward);
    }

    public void bindOffer(OfferListResponse.Offer offer, int index)
    {
        UiHelper.loadImage(iconView, offer.getIconUrl());
           titleView.setText(offer.getTitle());
           descriptionView.setText(offer.getDescription());
           String rewardText = getResources().
                   getString(com.talbevan.fastmeet.R.string.offer_points_format, offer.getPoints());
           rewardView.setText(rewardText);
           // Odd and even rows use different backgrounds
           if ((index %2) == 1) {
               setBackgroundResource(R.drawable.meet_offer_bg_odd);
           } else {
               // Reached for index 0, 2, 4 and so on, and also for negative odd indexes, since
               // Java's % gives -1 for -1 % 2.
               setBackgroundResource(R.drawable.meet_offer_bg_even);
           }
    }

    @Override
    public void bindData(Object item, int position)
    {
        // Throws ClassCastException if the adapter hands in anything other than an offer.
        this.bindOffer(((OfferListResponse.Offer)item), position);
    }
}
