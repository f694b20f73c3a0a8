package unnamed;

import android.content.Intent;

/**
 * An {@link IntExtraKey} read and written as {@code read}/{@code write}.
 */
public class IntArgKey extends IntExtraKey {

    public IntArgKey(String name) {
        super(name);
    }

    public void write(Intent intent, int value) { put(intent, value); }
    public int read(Intent intent) { return get(intent); }
}
