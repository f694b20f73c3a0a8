package unnamed;

import android.content.Intent;

/**
 * An int-valued intent extra under a fixed name, with the value read when it is absent (0 unless
 * given).
 */
public class IntExtraKey {

    public final String name;
    public final int defaultValue;

    public IntExtraKey(String name) {
        this(name, 0);
    }

    public IntExtraKey(String name, int defaultValue) {
        this.name = name;
        this.defaultValue = defaultValue;
    }

    public void put(Intent intent, int value) {
        intent.putExtra(name, value);
    }

    public int get(Intent intent) {
        return intent.getIntExtra(name, defaultValue);
    }

    public void putValue(Intent intent, int value) { put(intent, value); }
    public int getValue(Intent intent) { return get(intent); }
}
