/*
 * Reads the IAB Global Privacy Platform section IDs and GPP string from the given
 * SharedPreferences, returning null when a key is absent.
 */
package unnamed;

import android.content.SharedPreferences;

public final class IabGppStorage {

    public final SharedPreferences preferences;

    public IabGppStorage(SharedPreferences sharedPreferences) {
        this.preferences = sharedPreferences;
    }

    public final String gppSid() {
        return preferences.getString("IABGPP_GppSID", null);
    }

    public final String gppString() {
        return preferences.getString("IABGPP_HDR_GppString", null);
    }
}
