/*
 * Abstract accessor pair exposing a Source together with a readiness flag.
 */
package unnamed;

public abstract class DataSource {
    public abstract Source getSource();

    public abstract boolean isReady();
}
