/*
 * Listens to an MREC AdView and forwards clicks, load failures and loads to the unified MREC
 * callback. AdListener.onAdLoaded takes no argument, so the response info is read back from the
 * view itself. Impression-level data is then required from it. A missing response info and missing
 * data both end as a NoFill failure. An accepted load attaches a revenue listener to the view and
 * passes the view along with its data.
 */
package com.appodeal.ads.adapters.admobmediation.mrec;

import com.appodeal.ads.adapters.admob.unified.UnifiedAdRevenueListener;
import com.appodeal.ads.adapters.admob.unified.UnifiedAdmobNetwork;
import com.appodeal.ads.adapters.admobmediation.AdmobMediationAdapter;
import com.appodeal.ads.modules.common.internal.adunit.ImpressionLevelData;
import com.appodeal.ads.networking.LoadingError;
import com.appodeal.ads.unified.UnifiedMrecCallback;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.ResponseInfo;

public final class AdmobMrecListener extends AdListener {
    /**
     * The AdView this listener watches; onAdLoaded reads its response info and hands this same
     * view to the callback.
     */
    public final AdView view;
    public final UnifiedMrecCallback callback;

    public AdmobMrecListener(AdView view, UnifiedMrecCallback callback) {
        this.view = view;
        this.callback = callback;
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();
        callback.onAdClicked();
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        callback.printError(loadAdError.getMessage(), loadAdError.getCode());
        callback.onAdLoadFailed(UnifiedAdmobNetwork.mapError(loadAdError));
    }

    @Override
    public void onAdLoaded() {
        ResponseInfo info = view.getResponseInfo();
        ImpressionLevelData data = null;
        // With no response info the data stays null, so the load falls through to the NoFill
        // branch instead of attempting the lookup.
        if (info != null) {
            data = AdmobMediationAdapter.getImpressionLevelData(info);
        }
        if (data != null) {
            view.setOnPaidEventListener(new UnifiedAdRevenueListener(callback, view.getResponseInfo()));
            callback.onAdLoaded(view, data);
        } else {
            LoadingError error = LoadingError.NoFill;
            callback.printError("Admob Mediation - custom event price limit reached", error.getCode());
            callback.onAdLoadFailed(error);
        }
    }
}
