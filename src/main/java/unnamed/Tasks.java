/*
 * Builds named LambdaTask objects from a name and two functions; createTask supplies a first
 * function that returns Unit.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public abstract class Tasks {
    public static final Task createTask(String str,
                                        Function1 function1) {
        // The default first function is unit(), which always gives Unit.INSTANCE.
        return createTaskWith(str, Tasks::unit, function1);
    }

    public static Unit unit() {
        return Unit.INSTANCE;
    }
    public static final Task createTaskWith(String str, Function0 function0,
                                            Function1 function1) {
        return new LambdaTask(str, function0, function1);
    }
}
