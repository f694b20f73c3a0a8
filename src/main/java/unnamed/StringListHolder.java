/*
 * ValueHolder for a non-null list of strings. The single-string constructor wraps its argument
 * with ListUtils2.singletonListOf, and a null list raises NullPointerException.
 */
package unnamed;

import java.util.List;

public final class StringListHolder implements ValueHolder {
    public final List<String> values;

    public StringListHolder(String str) {
        this(ListUtils2.singletonListOf(str));
    }

    public final List<String> getValues() {
        return this.values;
    }

    public StringListHolder(List<String> list) {
        if (list == null) {
            throw null;
        }
        this.values = list;
    }
}
