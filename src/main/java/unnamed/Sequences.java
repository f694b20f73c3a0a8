/*
 * Factory helpers for lazy item sequences: empty, single-value, vararg, generated and
 * iterator-backed ones, plus flattening of nested sequences or iterables. Flattening goes through
 * transform, which uses a MappedItemSequence's own flatten when it can and otherwise wraps the
 * source with an identity mapping. Iterator-backed and deferred sequences are wrapped once by
 * ensureShared.
 */
package unnamed;

import java.util.Iterator;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public abstract class Sequences extends SequencesBase {
    public static final Iterator iteratorOf(Iterable iterable) {
        return iterable.iterator();
    }

    public static final ItemSequence emptyFlow() {
        return EmptyItemSequence.INSTANCE;
    }

    public static ItemSequence flowOfAll(Object... values) {
        return ArgumentsHelper.asItemSequence(values);
    }

    public static final Iterator collectIterator(ItemSequence sequence) {
        return sequence.iterator();
    }

    public static final ItemSequence transform(ItemSequence sequence,
                                               Function1 function1) {
        // A mapped source flattens itself with the function, which avoids adding an extra identity
        // layer.
        if (sequence instanceof MappedItemSequence) {
            return ((MappedItemSequence) sequence).flatten(function1);
        }
        // With identity as the first function, items pass unchanged to function1, which turns each
        // one into an iterator.
        return new FlattenedItemSequence(sequence, new Function1<Object, Object>() {
            @Override
            public final Object invoke(Object it) {
                return it;
            }
        }, function1);
    }

    public static ItemSequence deferredFlow(Function0 getValue) {
        // The seed and every next value both come from calling getValue again; the previous item
        // is ignored.
        return ensureShared(new GeneratedItemSequence(getValue, new Function1<Object, Object>() {
            @Override
            public final Object invoke(Object it) {
                return getValue.invoke();
            }
        }));
    }

    public static final ItemSequence nullableFlow(Object seed, Function1 function1) {
        // A null seed gives the empty sequence rather than a sequence that starts with null.
        if (seed == null) {
            return EmptyItemSequence.INSTANCE;
        }
        return new GeneratedItemSequence(new Function0<Object>() {
            @Override
            public final Object invoke() {
                return seed;
            }
        }, function1);
    }

    public static ItemSequence flattenIterables(ItemSequence sequence) {
        return transform(sequence, new Function1<Object, Iterator>() {
            @Override
            public final Iterator invoke(Object it) {
                // Each element must be an Iterable, or the cast fails.
                return iteratorOf((Iterable) it);
            }
        });
    }

    public static ItemSequence ensureShared(ItemSequence sequence) {
        // An already-wrapped sequence is returned as-is, so calling this twice never adds a second
        // layer.
        if (sequence instanceof OnceItemSequence) {
            return sequence;
        }
        return new OnceItemSequence(sequence);
    }

    public static final ItemSequence singleFlow(Object value) {
        return new ItemSequence() {
            @Override
            public Iterator iterator() {
                // Each iterator() call creates a new SingleValueIterator, so this sequence can be
                // iterated again.
                return new SingleValueIterator(value);
            }
        };
    }

    public static final ItemSequence fromIterator(Iterator it) {
        return ensureShared(new ItemSequence() {
            @Override
            public Iterator iterator() {
                // Every call returns the same iterator, so items read once are gone; the
                // OnceItemSequence wrapper reflects that.
                return it;
            }
        });
    }

    public static final ItemSequence flattenFlows(ItemSequence sequence) {
        return transform(sequence, new Function1<Object, Iterator>() {
            @Override
            public final Iterator invoke(Object it) {
                return collectIterator((ItemSequence) it);
            }
        });
    }
}
