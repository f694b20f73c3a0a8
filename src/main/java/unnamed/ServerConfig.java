/*
 * Holds the switches and price-list references from the login result's "config" object, read with
 * "@"-prefixed keys. It implements Serializable, so it can be written out with the rest of the
 * state that holds it. The price-list getters pair each version with its URL and fall back from
 * one to the other.
 */
package unnamed;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * The server's feature switches and price list versions, sent with the login result
 * ({@code "config"}).
 */
public class ServerConfig implements Serializable {

    /**
     * A fixed id keeps serialized copies readable for as long as the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    public String servicePricesVersion;
    public String servicePricesUrl;
    public String pointPricesVersion;
    public String pointPricesUrl;
    public boolean wantDateEnabled;
    public boolean wishesEnabled;
    public boolean newsfeedEnabled;
    public boolean adsEnabled;
    public boolean gridAdsEnabled;
    public boolean autoOpenEnabled;
    public boolean audioEnabled;
    public boolean videoEnabled;
    public int maxAudioDuration;
    public boolean readCheckEnabled;

    /**
     * Each call overwrites every field. A key the JSON lacks leaves its switch false and
     * maxAudioDuration at 0, by org.json's opt defaults, so absent switches read as off.
     */
    public void parseJson(JSONObject json) {
        servicePricesVersion = ServerResponse.text(json, "@servicePricesVersion");
        servicePricesUrl = ServerResponse.text(json, "@servicePricesUrl");
        pointPricesVersion = ServerResponse.text(json, "@pointPricesVersion");
        pointPricesUrl = ServerResponse.text(json, "@pointPricesUrl");
        wantDateEnabled = json.optBoolean("@wantDateEnabled");
        wishesEnabled = json.optBoolean("@wishesEnabled");
        newsfeedEnabled = json.optBoolean("@newsfeedEnabled");
        adsEnabled = json.optBoolean("@adsEnabled");
        gridAdsEnabled = json.optBoolean("@gridAdsEnabled");
        autoOpenEnabled = json.optBoolean("@autoOpenEnabled");
        audioEnabled = json.optBoolean("@audioEnabled");
        videoEnabled = json.optBoolean("@videoEnabled");
        maxAudioDuration = json.optInt("@maxAudioDuration");
        readCheckEnabled = json.optBoolean("@readCheckEnabled");
    }

    /** Version of the service price list; sent back to request that list. */
    public String getServicePricesVersion() {
        // If the server sent only "@servicePricesUrl", both this and getServicePricesUrl return
        // that URL. The result is null only when neither key came.
        return servicePricesVersion != null ? servicePricesVersion : servicePricesUrl;
    }

    public String getServicePricesUrl() {
        return servicePricesUrl != null ? servicePricesUrl : servicePricesVersion;
    }

    public String getPointPricesVersion() {
        // This getter and getPointPricesUrl fall back to each other in the same way as the
        // service-price pair above.
        return pointPricesVersion != null ? pointPricesVersion : pointPricesUrl;
    }

    public String getPointPricesUrl() {
        return pointPricesUrl != null ? pointPricesUrl : pointPricesVersion;
    }

    public boolean isWantDateEnabled() {
        return wantDateEnabled;
    }

    public boolean isWishesEnabled() {
        return wishesEnabled;
    }

    public boolean isNewsfeedEnabled() {
        return newsfeedEnabled;
    }

    public boolean isAdsEnabled() {
        return adsEnabled;
    }

    public boolean isGridAdsEnabled() {
        return gridAdsEnabled;
    }

    public boolean isAutoOpenEnabled() {
        return autoOpenEnabled;
    }

    public boolean isAudioEnabled() {
        return audioEnabled;
    }

    public boolean isVideoEnabled() {
        return videoEnabled;
    }

    /** Longest audio message, in seconds. */
    public int getMaxAudioDuration() {
        return maxAudioDuration;
    }

    public boolean isReadCheckEnabled() {
        return readCheckEnabled;
    }
}
