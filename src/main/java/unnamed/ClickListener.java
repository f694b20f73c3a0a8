package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A {@link DebouncedClickListener} with a guard of its own: a second tap within
 * {@link DebouncedClickListener#REOPEN_DELAY_MS} of the first is ignored.
 */
public abstract class ClickListener extends DebouncedClickListener {
    public ClickListener() {
        super(new AtomicBoolean(false), true);
    }
}
