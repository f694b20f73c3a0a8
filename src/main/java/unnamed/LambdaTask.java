package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * A Task whose work is given as functions; the name and both functions are kept as given.
 */
public final class LambdaTask implements Task {
    public final String name;
    public final Function0 function0;
    public final Function1 function1;

    public LambdaTask(String name, Function0 function0, Function1 function1) {
        this.name = name;
        this.function0 = function0;
        this.function1 = function1;
    }
}
