/*
 * Holds two runtime instances created at class load: LITE directly, and INSTANCE by reflective
 * construction, which yields null on any Exception.
 */
package unnamed;

public abstract class ProtobufRuntime {
    public static final com.explorestack.protobuf.o LITE = new com.explorestack.protobuf.q();
    public static final com.explorestack.protobuf.o INSTANCE = loadImplementation();

    public static com.explorestack.protobuf.o getInstance() {
        if (INSTANCE != null) {
            return INSTANCE;
        }
        // A null INSTANCE is reported through StateChecks.fail; the null return is reached only if
        // that call returns.
        StateChecks.fail("Protobuf runtime is not correctly loaded.");
        return null;
    }

    public static com.explorestack.protobuf.o loadImplementation() {
        try {
            // touches the implementation class before creating it
            int initMarker = com.explorestack.protobuf.p.userId;
            return (com.explorestack.protobuf.o)
                    com.explorestack.protobuf.p.class
                            .getDeclaredConstructor()
                            .newInstance();
        } catch (Exception ignored) {
        }
        // Reflection and constructor Exceptions end up here; Errors are not caught.
        return null;
    }

    public static com.explorestack.protobuf.o getLite() {
        return LITE;
    }
}
