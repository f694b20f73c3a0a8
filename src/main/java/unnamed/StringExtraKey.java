package unnamed;

import android.content.Intent;
import android.os.Bundle;

/**
 * A String-valued intent extra or argument under a fixed name; absent reads as null.
 */
public class StringExtraKey {

    public final String name;

    public StringExtraKey(String name) {
        this.name = name;
    }

    public void put(Intent intent, String value) {
        intent.putExtra(name, value);
    }

    public String get(Intent intent) {
        return intent.getStringExtra(name);
    }

    public void put(Bundle bundle, String value) {
        bundle.putString(name, value);
    }

    public String get(Bundle bundle) {
        return bundle == null ? null : bundle.getString(name);
    }
}
