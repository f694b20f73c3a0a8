package unnamed;

import android.content.Context;

/**
 * A client bound to the application's context, made by its Builder.
 */
public final class Client {
    public final Context context;

    public Client(Context context) {
        this.context = context;
    }

    public static final class Builder {
        public final Context context;

        /**
         * Keeps the application context, so a client never holds an Activity.
         */
        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Client build() {
            return new Client(context);
        }
    }
}
