/*
 * A tip overlay that animates a background view and a text view. show loads both animations and
 * then reveals the fragment, and hide hides it again. Focus changes go to updateAnimation. That
 * method does nothing while the fragment is not visible. The first time the window has focus, it
 * posts the start after a short delay, and in every other case it clears both animations.
 */
package com.talbevan.meet4u;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.talbevan.fastmeet.R;

import unnamed.ViewAnimationListener;
import unnamed.ViewFinder;

public class SwipeTipFragment extends Fragment {

    public Animation backgroundAnimation;
    public Animation textAnimation;
    /**
     * Set to true the first time the start is posted, and nothing here sets it back.
     */
    public boolean animationStarted;
    public View backgroundView;
    public View textView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.swipe_tip, container, false);
        backgroundView = ViewFinder.findInView(layout, R.id.swipe_tip_bg);
        textView = ViewFinder.findInView(layout, R.id.swipe_tip_text);
        return layout;
    }

    /**
     * The views come from onCreateView, so that must have run before the listeners are built here
     * with them.
     */
    public void show() {
        initAnimations();
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.show(this);
        transaction.commit();
    }

    /**
     * Starts the animations once the window has focus, and clears them when it loses it.
     */
    public void onWindowFocus(boolean hasFocus) {
        updateAnimation(hasFocus);
    }

    public void setWindowFocus(boolean hasFocus) {
        onWindowFocus(hasFocus);
    }

    public void hide() {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.hide(this);
        transaction.commit();
    }

    public void initAnimations() {
        backgroundAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.swipe_bg);
        textAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.swipe_text);
        // Each listener is bound to the view its animation runs on.
        backgroundAnimation.setAnimationListener(new ViewAnimationListener(backgroundView, 3, 750L, 4));
        textAnimation.setAnimationListener(new ViewAnimationListener(textView, 3, 750L, 4));
    }

    public void updateAnimation(boolean visible) {
        // A hidden or detached fragment returns here, so animations are neither started nor
        // cleared.
        if (!isVisible()) {
            return;
        }

        // Only the first visible focus gain posts the start. Later calls, including later focus
        // gains, reach the else branch and clear both animations.
        if (visible && !animationStarted) {
            animationStarted = true;
            // The no-argument Handler posts to the calling thread's Looper and runs this after 100
            // ms. The null checks cover the case where initAnimations has not run.
            new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(backgroundAnimation != null) {
                            backgroundView.startAnimation(backgroundAnimation);
                        }
                        if(textAnimation != null) {
                            textView.startAnimation(textAnimation);
                        }
                    }
            }, 100);
        } else {
            backgroundView.clearAnimation();
            textView.clearAnimation();
        }
    }

}
