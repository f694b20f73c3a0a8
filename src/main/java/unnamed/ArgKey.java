/*
 * Reads and writes one long value under a fixed name in an Intent or a Bundle, so the sender and
 * the reader agree on both the key and the fallback value. All the alias methods pass straight
 * through to the four put and get methods.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;

/**
 * A long-valued intent extra or argument under a fixed name, with the value read when it is
 * absent (-1 unless given).
 */
public class ArgKey {

    public final String name;
    public final long defaultValue;

    /**
     * With the default of -1, a stored -1 cannot be told apart from a missing value.
     */
    public ArgKey(String name) {
        this(name, -1L);
    }

    public ArgKey(String name, long defaultValue) {
        this.name = name;
        this.defaultValue = defaultValue;
    }

    public void put(Intent intent, long value) {
        intent.putExtra(name, value);
    }

    public void put(Bundle bundle, long value) {
        bundle.putLong(name, value);
    }

    public long get(Intent intent) {
        return intent.getLongExtra(name, defaultValue);
    }

    /**
     * A null Bundle, such as the savedInstanceState of a first launch, gives defaultValue. For
     * example, new ArgKey("x").get(null) returns -1.
     */
    public long get(Bundle bundle) {
        return bundle == null ? defaultValue : bundle.getLong(name, defaultValue);
    }

    /**
     * These aliases add no behaviour, so any change to put or get applies to them all.
     */
    public void write(Intent intent, long value) { put(intent, value); }
    public long read(Intent intent) { return get(intent); }
    public void putValue(Intent intent, long value) { put(intent, value); }
    public long getValue(Intent intent) { return get(intent); }
    public void putToIntent(Intent intent, long value) { put(intent, value); }
    public long getFromIntent(Intent intent) { return get(intent); }
    public void putToBundle(Bundle bundle, long value) { put(bundle, value); }
    public long getFromBundle(Bundle bundle) { return get(bundle); }
}
