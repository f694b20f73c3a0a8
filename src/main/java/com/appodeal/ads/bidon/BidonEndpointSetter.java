package com.appodeal.ads.bidon;

/**
 * Takes the Bidon endpoint that the SDK's public setter is given.
 */
public interface BidonEndpointSetter {
    void setEndpoint(String endpoint);
}
