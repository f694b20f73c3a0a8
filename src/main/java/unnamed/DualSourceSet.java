/*
 * Merges two ComponentProvider2 instances into one. The login source and the loader pair both
 * inputs through CombinedSource and CombinedComponent, while the descriptor and the client come
 * from the first input only. All four values are read once in the constructor, and the getters
 * return those fixed results.
 */
package unnamed;

public class DualSourceSet implements ComponentProvider2 {
    public final Descriptor descriptor;
    public final CombinedSource loginSource;
    public final Component clientSource;
    public final CombinedComponent loaderSource;

    public DualSourceSet(ComponentProvider2 source1, ComponentProvider2 source2) {
        this.descriptor = source1.getDescriptor();
        this.loginSource = new CombinedSource(source1.getLoginSource(), source2.getLoginSource());
        this.clientSource = source1.getClient();
        this.loaderSource = new CombinedComponent(source1.getLoader(), source2.getLoader());
    }

    @Override
    public Component getClient() {
        return this.clientSource;
    }

    @Override
    public Component getLoader() {
        return this.loaderSource;
    }

    @Override
    public Source getLoginSource() {
        return this.loginSource;
    }

    @Override
    public Descriptor getDescriptor() {
        return this.descriptor;
    }
}
