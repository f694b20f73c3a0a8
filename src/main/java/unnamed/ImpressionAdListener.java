/*
 * Adds a single onAdImpression callback to the BaseAdListener contract.
 */
package unnamed;

public interface ImpressionAdListener extends BaseAdListener {
    void onAdImpression();
}
