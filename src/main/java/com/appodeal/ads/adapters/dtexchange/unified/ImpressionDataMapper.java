/*
 * Converts SDK impression data into mediation revenue data, returning null for null input or when
 * reading the data throws.
 */
package com.appodeal.ads.adapters.dtexchange.unified;

import com.appodeal.ads.modules.common.internal.adunit.ImpressionLevelData;
import com.appodeal.ads.utils.Log;
import com.fyber.inneractive.sdk.external.ImpressionData;

public abstract class ImpressionDataMapper {

    public static ImpressionLevelData map(ImpressionData data) {
        if (data == null) {
            return null;
        }
        try {
            ImpressionData.Pricing pricing = data.getPricing();
            Double pricingValue = pricing != null
                    ? pricing.getValue()
                    : null;
            // The pricing value is per impression and is scaled by 1000 for eCPM, so 0.0025 gives
            // 2.5. Missing pricing gives an eCPM of 0 while the raw value passed on stays null.
            double eCPM = (pricingValue != null ? pricingValue.doubleValue() : 0) * 1000d;
            ImpressionData.Pricing currencyPricing = data.getPricing();
            String currency = currencyPricing != null
                    ? currencyPricing.getCurrency()
                    : null;
            String demandSource = data.getDemandSource();

            return new ImpressionLevelData(null, eCPM, pricingValue, currency, null, demandSource, null, false, 209, null);
        } catch (Exception e) {
            Log.log(e);
            return null;
        }
    }
}
