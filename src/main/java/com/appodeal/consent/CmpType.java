package com.appodeal.consent;

/**
 * The consent platform that the consent server names for this user: Google's UMP or none.
 */
public enum CmpType {
    Ump,
    None
}
