package unnamed;

/**
 * A {@link WishKey} for any Parcelable or Serializable value (a photo, a picked Uri); callers cast
 * what they read.
 */
public class ObjectExtraKey extends WishKey<Object> {

    public ObjectExtraKey(String name) {
        super(name);
    }
}
