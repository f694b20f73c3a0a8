/*
 * Returns null for any measured element, ignoring its input.
 */
package unnamed;

import androidx.compose.ui.layout.Measured;

public abstract class MeasurementHelper {

    public static Object getData(Measured measured) {
        return null;
    }

}
