package unnamed;

import android.content.Context;

/** The request manager under the name the application and the profile navigation use. */
public class RequestManager extends DateFormats {

    public RequestManager(Context context, ServerClock serverClock, ItemCache itemCache) {
        super(context, serverClock, itemCache);
    }
}
