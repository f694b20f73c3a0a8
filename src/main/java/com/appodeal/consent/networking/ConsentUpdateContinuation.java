/*
 * Continuation frame that resumes ConsentInfoUpdater.update, passing itself back with null
 * arguments.
 */
package com.appodeal.consent.networking;

import com.appodeal.consent.ConsentUpdateRequestParameters;

import unnamed.BaseContinuation;
import unnamed.ResultHolder;
import unnamed.SuspendMarker;

public final class ConsentUpdateContinuation extends BaseContinuation {

    public final ConsentInfoUpdater owner;

    public ConsentUpdateRequestParameters parameters;
    /**
     * Extra state kept between suspensions; it has no fixed type.
     */
    public Object state;
    public int label;
    public Object result;

    public ConsentUpdateContinuation(ConsentInfoUpdater owner, BaseContinuation frame) {
        super(frame);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Records the resumed value and sets the label's sign bit so update can tell it is being
        // resumed.
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object login = owner.update(null, null, this);
        // A suspend marker is passed up unchanged, and a finished value goes through
        // ResultHolder.unwrap.
        if (login == SuspendMarker.get()) {
            return login;
        }
        return ResultHolder.unwrap(login);
    }
}
