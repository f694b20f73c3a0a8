/*
 * Keeps the current Bidon config and replaces it only with endpoints the validator accepts; a
 * rejected value is logged and the previous config stays in place.
 */
package com.appodeal.ads.bidon;

import android.util.Log;

public final class BidonSettings implements BidonEndpointSetter {
    public final BidonValidator validator;
    public BidonConfig config;

    public BidonSettings() {
        this.validator = new BidonValidator();
        this.config = new BidonConfig();
    }

    public final void setEndpoint(String endpoint) {
        // A null endpoint fails here with a NullPointerException, before validation runs.
        endpoint.getClass();
        if (validator.isValid(endpoint)) {
            config = BidonConfig.of(endpoint);
        } else {
            Log.e("Appodeal", "SDK-Public [Set]: Invalid Bidon endpoint: \"" + endpoint + "\", value will not be set");
        }
    }
}
