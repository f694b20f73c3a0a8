/*
 * Turns Bidon banner events into Appodeal banner callbacks. A holder supplies the BannerView whose
 * size is reported on load. Auction details are passed on as extra info before the load result,
 * errors become Appodeal load or show errors, and paid revenue becomes impression-level data.
 */
package com.appodeal.ads.adapters.bidon.banner;

import com.appodeal.ads.ShowError;
import com.appodeal.ads.adapters.bidon.ext.BidonAdUtils;
import com.appodeal.ads.modules.common.internal.adunit.ImpressionLevelData;
import com.appodeal.ads.unified.UnifiedBannerCallback;

import org.bidon.sdk.ads.Ad;
import org.bidon.sdk.ads.AuctionInfo;
import org.bidon.sdk.ads.banner.AdSize;
import org.bidon.sdk.ads.banner.BannerListener;
import org.bidon.sdk.ads.banner.BannerView;
import org.bidon.sdk.config.BidonError;
import org.bidon.sdk.logs.analytic.AdValue;

public final class BidonBannerListener implements BannerListener {

    public final BannerViewHolder holder;
    public final UnifiedBannerCallback callback;

    public BidonBannerListener(
            BannerViewHolder holder,
            UnifiedBannerCallback callback
    ) {
        this.holder = holder;
        this.callback = callback;
    }

    @Override
    public final void onAdLoaded(Ad ad, AuctionInfo auctionInfo) {
        BannerView banner = holder.bannerView;
        // A load is reported only when the holder has a banner and that banner has a size. If
        // either is null, no callback fires for this load.
        if (banner != null) {
            AdSize adSize = banner.getAdSize();
            if (adSize != null) {
                String customData = BidonAdUtils.formatAuctionInfo(auctionInfo);
                // Load-time impression data is built with no AdValue and the flag false. The
                // revenue path below passes the real AdValue and true.
                ImpressionLevelData impressionData = BidonAdUtils.toImpressionLevelData(ad, null, false);
                // The auction info is sent before onAdLoaded, so it is already in place when the
                // load is handled.
                callback.onAdditionalInfoLoaded(customData);
                callback.onAdLoaded(banner, adSize.getHeightDp(), impressionData);
            }
        }
    }

    @Override
    public final void onAdLoadFailed(AuctionInfo auctionInfo, BidonError bidonError) {
        // A failure may come without auction info. In that case only the error is reported.
        if (auctionInfo != null) {
            callback.onAdditionalInfoLoaded(BidonAdUtils.formatAuctionInfo(auctionInfo));
        }
        callback.onAdLoadFailed(BidonAdUtils.toLoadingError(bidonError));
    }

    @Override
    public final void onAdShown(Ad ad) {
    }

    @Override
    public final void onAdShowFailed(BidonError bidonError) {
        // The Bidon error is passed on only as its toString text, with no second detail.
        callback.onAdShowFailed(new ShowError.NetworkShowError.ErrorOnCallback(bidonError.toString(), null));
    }

    @Override
    public final void onAdClicked(Ad ad) {
        callback.onAdClicked();
    }

    @Override
    public final void onAdExpired(Ad ad) {
        callback.onAdExpired();
    }

    @Override
    public final void onRevenuePaid(Ad ad, AdValue adValue) {
        ImpressionLevelData impressionData = BidonAdUtils.toImpressionLevelData(ad, adValue, true);
        callback.onAdRevenueReceived(impressionData);
    }
}
