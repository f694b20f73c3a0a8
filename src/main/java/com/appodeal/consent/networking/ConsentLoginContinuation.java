/*
 * Continuation frame for RequestBodyBuilder.buildBody, with public fields to hold that method's
 * state between suspensions.
 */
package com.appodeal.consent.networking;

import com.appodeal.consent.cache.PrivacySource;

import org.json.JSONObject;

import unnamed.BaseContinuation;

public final class ConsentLoginContinuation extends BaseContinuation {

    /**
     * The builder whose buildBody is re-entered on resume; set once in the constructor.
     */
    public final RequestBodyBuilder owner;

    public ConsentConfig config;
    public StringPair pair;
    public ConsentParams params;
    public PrivacySource[] sources;
    public int sourceCount;
    public int index;
    public PrivacySource source;
    public RequestBodyBuilder currentSource;
    public JSONObject responseJson;
    public JSONObject rawJson;
    public int label;
    public Object result;

    public ConsentLoginContinuation(RequestBodyBuilder owner, BaseContinuation frame) {
        super(frame);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object args) {
        // Stores the delivered value and sets the label's sign bit before re-entering, so
        // buildBody can read both from this frame.
        result = args;
        label |= Integer.MIN_VALUE;
        // The result of buildBody is returned unchanged, whether it is the suspend marker or a
        // finished value.
        return owner.buildBody(this);
    }
}
