package com.talbevan.meet4u;

import base.common.data.model.user.User;

import unnamed.ServerClock;
import unnamed.UserProfile;

/**
 * The signed-in user for screens that only need who it is (the offer wall reports the id).
 */
public final class Session {

    private Session() {
    }

    /** Null while nobody is signed in. */
    public static User getCurrentUser() {
        ServerClock clock = MeetApp.getInstance().getServerClock();
        if (clock == null || !clock.isLoggedIn()) {
            return null;
        }
        UserProfile profile = clock.getCurrentUser();
        return profile != null ? new User(profile.getId()) : null;
    }
}
