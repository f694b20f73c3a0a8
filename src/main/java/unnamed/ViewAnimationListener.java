package unnamed;

import android.view.View;
import android.view.animation.Animation;

/**
 * Replays an animation on its view a number of times with a pause between the runs, then leaves
 * the view with the given visibility.
 */
public class ViewAnimationListener implements Animation.AnimationListener {

    public final View view;
    public final int repeats;
    public final long delayMs;
    public final int endVisibility;
    public int runs;

    /**
     * @param repeats       how many times the animation runs in all
     * @param delayMs       pause before each rerun
     * @param endVisibility visibility of the view after the last run (View.VISIBLE, INVISIBLE, GONE)
     */
    public ViewAnimationListener(View view, int repeats, long delayMs, int endVisibility) {
        this.view = view;
        this.repeats = repeats;
        this.delayMs = delayMs;
        this.endVisibility = endVisibility;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        runs++;
        if (runs < repeats) {
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.startAnimation(animation);
                }
            }, delayMs);
        } else {
            runs = 0;
            view.setVisibility(endVisibility);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // Repeats are driven by onAnimationEnd, so the animation's own repeats need nothing here.
    }
}
