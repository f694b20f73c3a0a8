/*
 * Connects a loaded AppLovin MAX native ad to an Appodeal NativeAdView when the view is registered
 * for interaction. It builds a view binder from the view's inner container, adds a hidden
 * advertiser text view, wraps the binder in a MaxNativeAdView, and asks the MAX loader to render
 * the stored ad into it. The ad and loader are passed to the base class and also kept here for
 * that render call.
 */
package com.appodeal.ads.adapters.applovin_max.native_ad;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.nativeAds.MaxNativeAd;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder;
import com.appodeal.ads.nativead.NativeAdView;

public final class NativeAdRegistrar extends NativeAdBase2 {
    
    public final MaxAd maxAd;
    public final MaxNativeAdLoader adLoader;

    public NativeAdRegistrar(MaxNativeAd ad, MaxAd maxAd, MaxNativeAdLoader adLoader) {
        super(ad, maxAd, adLoader);
        this.maxAd = maxAd;
        this.adLoader = adLoader;
    }
    
    @Override
    public final void onRegisterForInteraction(NativeAdView view) {
        FrameLayout innerContainer = view.getInnerContainer();
        // Hidden 1x1 view used as the advertiser text target of the binder
        TextView textView = new TextView(view.getContext());
        // The binder finds views by id, so this view needs a fresh unique id before
        // setAdvertiserTextViewId reads it below.
        textView.setId(View.generateViewId());
        textView.setLayoutParams(new FrameLayout.LayoutParams(1, 1));
        textView.setVisibility(View.GONE);
        // The view is added to the outer NativeAdView, not to the inner container that the binder
        // builder is given.
        view.addView(textView);
        MaxNativeAdViewBinder.Builder builder = createViewBinderBuilder(innerContainer, view);
        // The builder from the base class is completed here by pointing the advertiser text slot
        // at the hidden view.
        builder.setAdvertiserTextViewId(textView.getId());
        MaxNativeAdViewBinder binder = builder.build();
        MaxNativeAdView maxNativeAdView = new MaxNativeAdView(binder, view.getContext());
        view.configureContainer(maxNativeAdView);
        // Rendering comes last, after the container has been configured with the MaxNativeAdView,
        // so the loader draws the stored MaxAd into views that are already attached.
        adLoader.render(maxNativeAdView, maxAd);
    }
}
