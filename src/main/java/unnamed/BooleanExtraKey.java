/*
 * Typed wrapper around one boolean Intent extra or Bundle entry. It fixes the key and the value
 * returned when the entry is absent, and every alias below funnels into the four core put and get
 * methods.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;

public class BooleanExtraKey {

    public final String key;
    public final boolean defaultValue;

    public BooleanExtraKey(String key, boolean defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }

    /**
     * With this constructor, absent entries read as false.
     */
    public BooleanExtraKey(String key) {
        this(key, false);
    }

    public void putToIntent(Intent intent, boolean value) {
        intent.putExtra(key, value);
    }

    public void putToBundle(Bundle bundle, boolean value) {
        bundle.putBoolean(key, value);
    }

    /**
     * Bundle.getBoolean returns defaultValue when the key is missing.
     */
    public boolean getFromBundle(Bundle bundle) {
        return bundle.getBoolean(key, defaultValue);
    }

    public boolean getFromIntent(Intent intent) {
        return intent.getBooleanExtra(key, defaultValue);
    }

    // The other spellings callers use.
    public void put(Intent intent, boolean value) { putToIntent(intent, value); }
    public void put(Bundle bundle, boolean value) { putToBundle(bundle, value); }
    public boolean get(Intent intent) { return getFromIntent(intent); }
    public boolean get(Bundle bundle) { return getFromBundle(bundle); }
    public void putValue(Intent intent, boolean value) { putToIntent(intent, value); }
    public boolean getValue(Intent intent) { return getFromIntent(intent); }
    public void set(Intent intent, boolean value) { putToIntent(intent, value); }
    /**
     * This returns the stored value, or defaultValue when the extra is absent, so it cannot tell a
     * missing extra from one set to the default.
     */
    public boolean isSet(Intent intent) { return getFromIntent(intent); }
    public void saveTo(Bundle bundle, boolean value) { putToBundle(bundle, value); }
    public boolean restoreFrom(Bundle bundle) { return getFromBundle(bundle); }
}
