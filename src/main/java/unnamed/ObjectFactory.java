/*
 * DEFAULT is built once from a failure result; create resolves a KeyedValue pairing the provider's
 * key with the given object.
 */
package unnamed;

public abstract class ObjectFactory {
    public static final Object DEFAULT = ResultHolder.of(FailureFactory.create());

    public static final Object getDefault() {
        return DEFAULT;
    }

    public static final Object create(KeyProvider userDecoder, Object contact) {
        return new KeyedValue(userDecoder.getKey(), contact).resolve();
    }

}
