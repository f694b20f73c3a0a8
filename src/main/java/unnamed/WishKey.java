/*
 * Stores and reads one typed value under a fixed name in a Bundle or an Intent. It picks the
 * Parcelable form when the value is one and the Serializable form otherwise, and get reads the
 * value back as T with an unchecked cast.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * An object-valued intent extra or argument under a fixed name. The value must be Parcelable or
 * Serializable (enums are); absent reads as null.
 */
public class WishKey<T> {

    public final String name;

    public WishKey(String name) {
        this.name = name;
    }

    public void put(Bundle bundle, T value) {
        if (value instanceof Parcelable) {
            bundle.putParcelable(name, (Parcelable) value);
        } else {
            // A value that is neither Parcelable nor Serializable fails this cast with a
            // ClassCastException; null passes the cast and is stored as null.
            bundle.putSerializable(name, (Serializable) value);
        }
    }

    public void put(Intent intent, T value) {
        if (value instanceof Parcelable) {
            intent.putExtra(name, (Parcelable) value);
        } else {
            intent.putExtra(name, (Serializable) value);
        }
    }

    public void putTo(Intent intent, T value) {
        put(intent, value);
    }

    @SuppressWarnings("unchecked")
    public T get(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        bundle.setClassLoader(WishKey.class.getClassLoader());
        return (T) bundle.get(name);
    }

    public T get(Intent intent) {
        return get(intent.getExtras());
    }
}
