package com.google.firebase.messaging;

import java.util.UUID;

/**
 * Stand-in of Firebase Cloud Messaging's FirebaseMessaging (no Google services in this build): hands
 * out one push token per process, made up; no message is ever delivered with it. Unlike the real
 * client, getToken answers at once instead of through a Task.
 */
public final class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private final String token = "stand-in-" + UUID.randomUUID();

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return token;
    }
}
