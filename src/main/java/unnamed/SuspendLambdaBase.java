/*
 * Base for suspend lambdas that stores the declared arity and reports it through ArityFunction.
 * toString uses ReflectionHelper.renderLambdaToString while no completion is set, and otherwise
 * defers to BaseContinuation.
 */
package unnamed;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;

public abstract class SuspendLambdaBase extends BaseContinuation implements ArityFunction {
    /**
     * Number of parameters the lambda takes, fixed at construction.
     */
    private final int arity;

    public SuspendLambdaBase(int arity, Continuation continuation) {
        super(continuation);
        this.arity = arity;
    }

    @Override
    public int getArity() {
        return this.arity;
    }

    @Override
    @NotNull
    public String toString() {
        // Lambdas not yet bound to a completion render as their source form
        if (getCompletion() == null) {
            String renderLambdaToString = ReflectionHelper.renderLambdaToString(this);
            return renderLambdaToString;
        }
        return super.toString();
    }
}
