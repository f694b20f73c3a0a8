/*
 * Adds a suppressed exception to a throwable through reflection, with Throwable's methods looked
 * up once in a static holder. addSuppressed does nothing when no matching method was found, and it
 * rethrows any reflection failure unchanged without declaring it.
 */
package unnamed;

import java.lang.reflect.Method;

public abstract class ThrowableHelper {

    public void addSuppressed(Throwable throwable, Throwable throwable2) {
        try {
            Method addSuppressed = SuppressionReflection.addSuppressed;
            if (addSuppressed != null) {
                addSuppressed.invoke(throwable, throwable2);
            }
        } catch (Throwable e) {
            // Method.invoke wraps an exception thrown by the target in InvocationTargetException,
            // so that wrapper is what gets rethrown here.
            throw sneakyThrow(e);
        }
    }

    public PlatformDefault createDefault() {
        return new FallbackPlatformDefault();
    }

    // Rethrows any throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static final class SuppressionReflection {
        public static final SuppressionReflection INSTANCE = new SuppressionReflection();

        public static final Method addSuppressed;

        public static final Method getSuppressed;

        static {
            // getMethods lists public methods only; each search keeps the first match and stays
            // null if none is found.
            Method[] methods = Throwable.class.getMethods();

            Method addSuppressedMethod = null;
            for (Method method : methods) {
                // Requires the parameter-type array, passed through singleOrNull, to equal
                // Throwable.class.
                if (Equality.areEqual(method.getName(), "addSuppressed")
                        && Equality.areEqual(ArrayHelpers.singleOrNull(method.getParameterTypes()), Throwable.class)) {
                    addSuppressedMethod = method;
                    break;
                }
            }
            addSuppressed = addSuppressedMethod;

            Method getSuppressedMethod = null;
            for (Method method : methods) {
                if (Equality.areEqual(method.getName(), "getSuppressed")) {
                    getSuppressedMethod = method;
                    break;
                }
            }
            getSuppressed = getSuppressedMethod;
        }
    }
}
