/*
 * Value type for a service event: id, name, payload map and target service, with accessors and
 * value-based equals, hashCode and toString.
 */
package com.appodeal.ads.services.ua;

import java.util.Map;

import com.appodeal.ads.initializing.HashCombiner;

import kotlin.jvm.internal.Intrinsics;

/**
 * Immutable event value; equality compares id, name, payload and service through Intrinsics.areEqual.
 */
public final class ServiceEvent {

    public final String name;
    public final String id;

    public final Map payload;
    public final String service;

    public ServiceEvent(String id, String name, Map payload, String service) {
        this.id = id;
        this.name = name;
        this.payload = payload;
        this.service = service;
    }

    public String service() {
        return this.service;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ServiceEvent)) {
            return false;
        }
        ServiceEvent serviceEvent = (ServiceEvent) obj;
        // Fields are compared in the order id, name, payload, service, and the first mismatch
        // returns false. Intrinsics.areEqual treats two nulls as equal, and the payload maps are
        // compared with Map.equals.
        if (!Intrinsics.areEqual(this.id, serviceEvent.id)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.name, serviceEvent.name)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.payload, serviceEvent.payload)) {
            return false;
        }
        return Intrinsics.areEqual(this.service, serviceEvent.service);
    }

    @Override
    public int hashCode() {
        // The result is service.hashCode() + 31 * (payload.hashCode() + HashCombiner.combine(name,
        // 31 * id.hashCode(), 31)). id, payload and service are dereferenced directly here, so
        // hashing needs them to be non-null.
        int hashCode = this.id.hashCode() * 31;
        String str = this.name;
        return this.service.hashCode() + ((this.payload.hashCode() + HashCombiner.combine(str, hashCode, 31)) * 31);
    }

    public String id() {
        return this.id;
    }

    public Map payload() {
        return this.payload;
    }

    @Override
    public String toString() {
        // Produces text such as ServiceEvent(id=1, name=open, payload={}, service=s).
        StringBuilder sb = new StringBuilder("ServiceEvent(id=");
        sb.append(this.id);
        sb.append(", name=");
        sb.append(this.name);
        sb.append(", payload=");
        sb.append(this.payload);
        sb.append(", service=");
        sb.append(this.service);
        sb.append(')');
        return sb.toString();
    }

    public String name() {
        return this.name;
    }
}
