/*
 * Finds an HTTP client engine factory once, when the class loads, and builds every client from it
 * using a caller-supplied configuration function.
 */
package unnamed;

import java.util.Iterator;
import java.util.ServiceLoader;

import kotlin.jvm.functions.Function1;

public abstract class HttpEngineLoader {
    public static final EngineFactory engine;

    static {
        // ServiceLoader looks up EngineContainer implementations through this class's loader, and
        // only the first one found is used.
        Iterator iterator = ServiceLoader.load(EngineContainer.class, EngineContainer.class.getClassLoader()).iterator();
        EngineContainer container = (EngineContainer) SequenceUtils.firstOrNull(Sequences.fromIterator(iterator));
        EngineFactory factory = container != null ? container.getFactory() : null;
        // When there is no container or no factory, StateErrors.fail is called before the field is
        // assigned.
        if (factory == null) {
            StateErrors.fail("Failed to find HTTP client engine implementation: consider adding client engine dependency. See https://ktor.io/docs/http-client-engines.html");
        }
        engine = factory;
    }

    public static final HttpClientInstance create(Function1 function1) {
        // All clients share the one engine factory found at load time.
        return ClientFactory.create(engine, function1);
    }
}
