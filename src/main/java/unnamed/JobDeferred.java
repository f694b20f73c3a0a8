/*
 * A result that completes once, set up against a parent job in the constructor. complete passes
 * the value to an inherited call and returns its boolean; completeExceptionally does the same with
 * the exception wrapped in ExceptionalResult. await calls AwaitHooks.afterAwait after the
 * inherited wait returns.
 */
package unnamed;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.Job;

public final class JobDeferred extends kotlinx.coroutines.n implements CompletableResult {

    public JobDeferred(Job parent) {
        super(true);
        i(parent);
    }



    @Override
    public Object await(Continuation continuation) {
        Object it = throws_(continuation);
        AwaitHooks.afterAwait();
        return it;
    }

    @Override
    public boolean complete(Object value) {
        return r(value);
    }

    @Override
    public boolean completeExceptionally(Throwable exception) {
        return r(new ExceptionalResult(exception, false, 2, null));
    }

    @Override
    public boolean сингулярнoсть() {
        return true;
    }

    @Override
    public AwaitClause getOnAwait() {
        return cингулярность();
    }

    @Override
    public Object getCompleted() {
        return native__2();
    }
}
