/*
 * Serial descriptor whose kind is fixed to ix6.b.login and whose elements each get their own child
 * descriptor, named by prefixing the element name with the descriptor name. The child descriptors
 * are built once, on first request, and then kept for getElementDescriptor. Equality looks at
 * kind, name and type parameters, while hashCode and toString are built from the name and the
 * element names.
 */
package unnamed;

import kotlin.Lazy;

import kotlinx.serialization.descriptors.SerialDescriptor;

public final class IndexedSerialDescriptor extends GeneratedDescriptor {
    /**
     * Fixed kind; equals also compares the other descriptor's kind against this same value.
     */
    public final ix6 kind = ix6.b.login;
    /**
     * Holds the array from buildDescriptors. Because it is lazy, elementName(i) is read on first
     * use rather than inside the constructor.
     */
    public final Lazy descriptorsLazy;

    public IndexedSerialDescriptor(String name, int size) {
        super(name, null, size, 2, null);
        this.descriptorsLazy = LazyFactory.lazy(() -> {
            return buildDescriptors(size, name, this);
        });
    }

    public static SerialDescriptor[] buildDescriptors(int size, String name, IndexedSerialDescriptor self) {
        SerialDescriptor[] descriptors = new SerialDescriptor[size];
        for (int i = 0; i < size; i++) {
            // Each child is named "<name>.<elementName(i)>" and has no sub-elements. For example,
            // name "Color" with elements RED and GREEN gives "Color.RED" and "Color.GREEN".
            descriptors[i] = SerialDescriptorFactory.create(name + "." + self.elementName(i), bh7.d.login, new SerialDescriptor[0], null, 8, null);
        }
        return descriptors;
    }

    /**
     * An index outside 0..size-1 throws ArrayIndexOutOfBoundsException from the array lookup. The
     * first call also triggers the lazy build.
     */
    @Override
    public SerialDescriptor getElementDescriptor(int index) {
        return getDescriptors()[index];
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null) {
            return false;
        }
        if (!(other instanceof SerialDescriptor)) {
            return false;
        }
        SerialDescriptor otherDesc = (SerialDescriptor) other;
        // A descriptor of any other kind is never equal, even when its name matches.
        if (otherDesc.getKind() != ix6.b.login) {
            return false;
        }
        if (!ObjectUtils.areEqual(name(), otherDesc.name())) {
            return false;
        }
        // Element names are not compared here; only the name and the type parameters are.
        return ObjectUtils.areEqual(TypeParameters.typeParametersOf(this), TypeParameters.typeParametersOf(otherDesc));
    }

    @Override
    public ix6 getKind() {
        return this.kind;
    }

    @Override
    public int hashCode() {
        int nameHash = name().hashCode();
        int multiplier = 1;
        // Polynomial hash over the element names, starting at 1; a null name contributes 0. For
        // example, a single element "A" gives 31*1 + 65 = 96.
        for (String element : (Iterable<String>) DescriptorElements.elementsOf(this)) {
            multiplier = (31 * multiplier) + (element != null ? element.hashCode() : 0);
        }
        // The result is 31 * name hash + element hash, for example 31*h + 96 for the single "A"
        // case above.
        return (31 * nameHash) + multiplier;
    }

    public final SerialDescriptor[] getDescriptors() {
        return (SerialDescriptor[]) this.descriptorsLazy.getValue();
    }

    /**
     * Produces "name(e1, e2)", for example "Color(RED, GREEN)"; with no elements it produces
     * "Color()".
     */
    @Override
    public String toString() {
        return CollectionsUtils.joinToString(DescriptorElements.elementsOf(this), ", ", name() + "(", ")", 0, null, null, 56, null);
    }
}
