package unnamed;

import android.os.SystemClock;
import android.view.View;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A click listener that lets one tap through and ignores the rest until its guard is cleared.
 * Listeners built on one shared guard block each other; the screen clears the guard (usually in
 * onResume) or the listener calls {@link #release()} / {@link #unlock()} / {@link #reset()} when the
 * tap led nowhere. Listeners without a shared guard ({@link ClickListener} and its names) reopen
 * by themselves a moment after the tap.
 *
 * <p>The tap is handed to {@link #onDebouncedClick}. Subclasses override that method or one of its
 * other names (onGuardedClick, onSingleClick, onClicked, onViewClick): each name passes the tap on
 * to the next until it reaches the one the subclass overrides.
 */
public abstract class DebouncedClickListener implements View.OnClickListener {

    /** How long a listener without a shared guard ignores further taps. */
    public static final long REOPEN_DELAY_MS = 600L;

    private final AtomicBoolean guard;
    private final boolean reopens;
    private long lastClickTime;

    public DebouncedClickListener(AtomicBoolean guard) {
        this(guard, false);
    }

    DebouncedClickListener(AtomicBoolean guard, boolean reopens) {
        this.guard = guard;
        this.reopens = reopens;
    }

    @Override
    public final void onClick(View v) {
        long now = SystemClock.uptimeMillis();
        if (reopens && now - lastClickTime >= REOPEN_DELAY_MS) {
            guard.set(false);
        }
        if (!guard.compareAndSet(false, true)) {
            return;
        }
        lastClickTime = now;
        onDebouncedClick(v);
    }

    /** Lets the next tap through. */
    public void release() {
        guard.set(false);
    }

    public void unlock() {
        release();
    }

    public void reset() {
        release();
    }

    public void onDebouncedClick(View v) {
        onGuardedClick(v);
    }

    public void onGuardedClick(View v) {
        onSingleClick(v);
    }

    public void onSingleClick(View v) {
        onClicked(v);
    }

    public void onClicked(View v) {
        onViewClick(v);
    }

    public void onViewClick(View v) {
        throw new AbstractMethodError(getClass().getName() + " overrides none of the click methods");
    }
}
