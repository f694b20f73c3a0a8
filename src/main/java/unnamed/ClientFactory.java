/*
 * Builds a Client from a context with an otherwise unconfigured builder.
 */
package unnamed;

import android.content.Context;

public abstract class ClientFactory {

    public static final Client create(Context context) {
        return new Client.Builder(context).build();
    }

}
