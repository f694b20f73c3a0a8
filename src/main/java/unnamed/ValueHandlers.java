package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Calls the first function with the holder when its value is null, and otherwise calls the second
 * with the holder and that value.
 */
public abstract class ValueHandlers {
    public static final void handle(ValueHolder holder, Function1 function1,
                                    Function2 function2) {
        if (holder.getValue() == null) {
            function1.invoke(holder);
        } else {
            function2.invoke(holder, holder.getValue());
        }
    }
}
