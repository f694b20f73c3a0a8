/*
 * Helpers for Android views: finding the content root and the hosting Activity or Window, adding
 * or replacing children while ignoring errors, setting visibility through UiThread, applying
 * window insets as padding, and suspending until a view is laid out. getActivity and getWindow
 * build on findContentRoot. The add and replace helpers detach the child through removeFromParent
 * before adding it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Insets;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowInsets;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CancellableContinuationImpl;

public abstract class ViewUtils {
    /**
     * Returns the view itself or its nearest ancestor with the android.R.id.content id; when the
     * direct parent is not a View the result is null.
     */
    public static final View findContentRoot(View view) {
        if (isContentRoot(view)) {
            return view;
        }
        ViewParent parent = view.getParent();
        View ancestor = null;
        for (; parent instanceof View; parent = ancestor.getParent()) {
            ancestor = (View) parent;
            if (isContentRoot(ancestor)) {
                return ancestor;
            }
        }
        // without a content root the topmost view ancestor, if any, is returned
        return ancestor;
    }

    /**
     * Bit 2 of mask sets the index to -1, which ViewGroup.addView reads as append at the end; bit
     * 4 clears the layout params.
     */
    public static void addViewSafely$default(ViewGroup viewGroup, View view, int i, ViewGroup.LayoutParams layoutParams, int mask, Object unused) {
        if ((mask & 2) != 0) {
            i = -1;
        }
        if ((mask & 4) != 0) {
            layoutParams = null;
        }
        addViewSafely(viewGroup, view, i, layoutParams);
    }

    public static final void addViewSafely(ViewGroup group, View child, int index, ViewGroup.LayoutParams params) {
        try {
            // addView throws if the child already has a parent, so the child is detached first.
            removeFromParent(child);
            if (params != null) {
                group.addView(child, index, params);
            } else {
                group.addView(child, index);
            }
        } catch (Throwable th) {
            // failures are ignored
        }
    }

    /**
     * Empties the group, then appends the child; the 0 passed as index is replaced because mask 2
     * sets it to -1, while the params pass through.
     */
    public static final void replaceViewSafely(ViewGroup group, View child, ViewGroup.LayoutParams params) {
        try {
            group.removeAllViews();
        } catch (Throwable th) {
            // failures are ignored
        }
        addViewSafely$default(group, child, 0, params, 2, null);
    }

    /**
     * Example: a 100×50 view at window location (10, 20) gives Rect(10, 20, 110, 70).
     */
    public static final Rect getBoundsInWindow(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }

    /**
     * Does nothing when either the view or the color is null.
     */
    public static final void setBackgroundColorSafely(View view, Integer backgroundColor) {
        if (view != null && backgroundColor != null) {
            try {
                view.setBackgroundColor(backgroundColor.intValue());
            } catch (Throwable th) {
                // failures are ignored
            }
        }
    }

    /**
     * Returns Unit when the view was removed, and null when its parent is absent or is not a
     * ViewGroup.
     */
    public static final Unit removeFromParent(View view) {
        ViewParent parent = view.getParent();
        ViewGroup viewGroup = parent instanceof ViewGroup ? (ViewGroup) parent : null;
        if (viewGroup != null) {
            viewGroup.removeView(view);
            return Unit.INSTANCE;
        }
        return null;
    }

    /**
     * Uses the context of the view that findContentRoot returns: an Activity context is returned
     * directly, a ContextWrapper is searched through ContextUtils.findActivity, and any other case
     * gives null.
     */
    public static final Activity getActivity(View view) {
        Context context;
        View root = findContentRoot(view);
        if (root != null) {
            context = root.getContext();
        } else {
            context = null;
        }
        if (context instanceof Activity) {
            return (Activity) context;
        }
        if (context instanceof ContextWrapper) {
            return ContextUtils.findActivity((ContextWrapper) context, 0, 1, null);
        }
        return null;
    }

    /**
     * Posts the change through UiThread.post instead of applying it at once; 0 is View.VISIBLE,
     * and a null view does nothing.
     */
    public static final void show(final View view) {
        if (view == null) {
            return;
        }
        UiThread.post(new UiTask() {
            @Override
            public void onError(Throwable e) {
                SafeRunner.handleError(this, e);
            }

            @Override
            public void onRun() {
                view.setVisibility(0);
            }

            @Override
            public void run() {
                SafeRunner.runSafely(this);
            }
        });
    }

    /**
     * Same as show but sets 8, View.GONE, so the view also gives up its layout space.
     */
    public static final void hide(final View view) {
        if (view == null) {
            return;
        }
        UiThread.post(new UiTask() {
            @Override
            public void onError(Throwable e) {
                SafeRunner.handleError(this, e);
            }

            @Override
            public void onRun() {
                view.setVisibility(8);
            }

            @Override
            public void run() {
                SafeRunner.runSafely(this);
            }
        });
    }

    /**
     * Only an alpha of exactly 0 counts, so a nearly transparent view returns false.
     */
    public static final boolean isTransparent(View view) {
        return view.getAlpha() == 0.0F;
    }

    public static final boolean isVisible(View view) {
        return VisibilityUtils.isVisible(view.getVisibility());
    }

    public static final Window getWindow(View view) {
        Activity activity = getActivity(view);
        if (activity != null) {
            return activity.getWindow();
        }
        return null;
    }

    public static final boolean isContentRoot(View view) {
        return view.getId() == android.R.id.content;
    }

    /**
     * type is a WindowInsets.Type mask, and this listener replaces any listener set on the view
     * before.
     */
    public static final void applyInsetsListener(View view, final int type) {
        view.setOnApplyWindowInsetsListener((v, insets) -> applyInsets(type, v, insets));
    }

    /**
     * Suspends until the view has a finished layout, then resumes with the view. If the view is
     * already laid out with no pending layout request, it resumes at once; otherwise a one-shot
     * layout-change listener removes itself and resumes with the view it was passed.
     */
    public static final Object awaitLayout(final View view, Continuation continuation) {
        CancellableContinuationImpl continuationImpl = new CancellableContinuationImpl(ContinuationUtils.intercepted(continuation), 1);
        final CancellableContinuation cont = continuationImpl;
        continuationImpl.initCancellability();
        if (view.isLaidOut() && !view.isLayoutRequested()) {
            continuationImpl.resumeWith(ResultHolder.of(view));
        } else {
            final View.OnLayoutChangeListener listener = new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    view.removeOnLayoutChangeListener(this);
                    cont.resumeWith(ResultHolder.of(v));
                }
            };
            // drops the listener when the coroutine is cancelled
            continuationImpl.invokeOnCancellation(cause -> {
                view.removeOnLayoutChangeListener(listener);
                return Unit.INSTANCE;
            });
            view.addOnLayoutChangeListener(listener);
        }
        // getResult gives the view when the continuation has already resumed, or the suspended
        // marker while the listener is still waiting.
        Object result = continuationImpl.getResult();
        if (result == SuspendUtils.getCoroutineSuspended()) {
            ProbeUtils.probeCoroutineSuspended(continuation);
        }
        return result;
    }

    /**
     * Pads the view by the insets of the given type and returns the insets unchanged rather than
     * consumed.
     */
    public static WindowInsets applyInsets(int type, View view, WindowInsets insets) {
        Insets barsInsets = insets.getInsets(type);
        view.setPadding(barsInsets.left, barsInsets.top, barsInsets.right, barsInsets.bottom);
        return insets;
    }
}
