package unnamed;

import android.content.Intent;
import android.os.Bundle;

/**
 * Pairs an extra key with its default value.
 */
public class BooleanExtraKey {

    public final String key;
    public final boolean defaultValue;

    public BooleanExtraKey(String key, boolean defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public BooleanExtraKey(String key) {
        this(key, false);
    }

    public void putToIntent(Intent intent, boolean value) {
        intent.putExtra(key, value);
    }

    public void putToBundle(Bundle bundle, boolean value) {
        bundle.putBoolean(key, value);
    }

    public boolean getFromBundle(Bundle bundle) {
        // Returns defaultValue if the key is absent or holds a non-boolean value.
        return bundle.getBoolean(key, defaultValue);
    }

    public boolean getFromIntent(Intent intent) {
        // Same default rule as getFromBundle.
        return intent.getBooleanExtra(key, defaultValue);
    }
}
