package com.appodeal.consent;

/**
 * The user's consent status as the consent server reports it (InfoUpdateResponse); the repo names
 * none of its values.
 */
public interface ConsentStatus {
}
