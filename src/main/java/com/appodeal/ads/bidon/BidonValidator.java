package com.appodeal.ads.bidon;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Accepts a Bidon endpoint only when it is an absolute http or https URL with a host.
 */
public final class BidonValidator {
    public final boolean isValid(String endpoint) {
        try {
            URI uri = new URI(endpoint);
            String scheme = uri.getScheme();
            return ("https".equalsIgnoreCase(scheme) || "http".equalsIgnoreCase(scheme)) && uri.getHost() != null;
        } catch (URISyntaxException e) {
            return false;
        }
    }
}
