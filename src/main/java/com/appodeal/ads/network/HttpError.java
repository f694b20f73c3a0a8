package com.appodeal.ads.network;

/**
 * The error that a failed HTTP request ends with (carried by ErrorResult).
 */
public interface HttpError {
}
