/*
 * Immutable result of a consent info update, pairing a ConsentStatus with a CmpType.
 */
package com.appodeal.consent.networking;

import com.appodeal.consent.CmpType;
import com.appodeal.consent.ConsentStatus;

public final class InfoUpdateResponse {

    public final ConsentStatus status;
    public final CmpType type;

    public InfoUpdateResponse(
            ConsentStatus status,
            CmpType type
    ) {
        this.status = status;
        this.type = type;
    }

    public final ConsentStatus getStatus() {
        return this.status;
    }

    public final CmpType getType() {
        return this.type;
    }

    @Override
    public final String toString() {
        // Example output: InfoUpdateResponse(status=X, type=Y), using each field's own toString,
        // or "null" for a null field.
        return "InfoUpdateResponse(status=" + this.status + ", type=" + this.type + ")";
    }
}
