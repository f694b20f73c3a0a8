/*
 * Value object for the connection type and subtype as request parameters. Both fields may be null:
 * equals treats two nulls as equal, and hashCode lets each null add 0. toString lists both fields.
 */
package com.appodeal.ads.networking.binders;

import kotlin.jvm.internal.Intrinsics;

public final class Connection implements RequestParams {

    public final String connection;
    public final String connectionSubtype;

    public Connection(String connection, String connectionSubtype) {
        this.connection = connection;
        this.connectionSubtype = connectionSubtype;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Connection)) {
            return false;
        }
        Connection connection = (Connection) obj;
        if (!Intrinsics.areEqual(this.connection, connection.connection)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.connectionSubtype, connection.connectionSubtype)) {
            return false;
        }
        return true;
    }

    /**
     * Uses the two-field polynomial connectionHash * 31 + subtypeHash. With connection "a" (97)
     * and subtype "b" (98) this gives 97 * 31 + 98 = 3105; with both null it gives 0.
     */
    @Override
    public final int hashCode() {
        int connectionHash;
        // Starts at 0, so a null subtype needs no else branch.
        int subtypeHash = 0;
        String connection = this.connection;
        if (connection == null) {
            connectionHash = 0;
        } else {
            connectionHash = connection.hashCode();
        }
        int upToConnection = connectionHash * 31;
        String connectionSubtype = this.connectionSubtype;
        if (connectionSubtype != null) {
            subtypeHash = connectionSubtype.hashCode();
        }
        // The subtype is added last without a multiply, so swapping the two values usually changes
        // the hash: "b","a" gives 98 * 31 + 97 = 3135.
        return upToConnection + subtypeHash;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Connection(connection=");
        sb.append(this.connection);
        sb.append(", connectionSubtype=");
        sb.append(this.connectionSubtype);
        sb.append(")");
        return sb.toString();
    }
}
