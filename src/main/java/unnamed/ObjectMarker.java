/*
 * A marker interface with no members; implementing it just makes a type Serializable.
 */
package unnamed;

import java.io.Serializable;

public interface ObjectMarker extends Serializable {

}
