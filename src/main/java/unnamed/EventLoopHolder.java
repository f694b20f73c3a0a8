package unnamed;

/**
 * Holds the event loop of the current thread.
 */
public final class EventLoopHolder {

    public static final EventLoopHolder INSTANCE = new EventLoopHolder();
    
    /**
     * Each thread has its own slot, so a loop set on one thread is never seen by another.
     */
    public static final ThreadLocal<CountingDispatcher> threadLocalEventLoop =
            ThreadLocalBuilder.create(new NamedEventLoopSupplier("ThreadLocalEventLoop"));

    /**
     * Sets the event loop of the current thread.
     */
    public final void setEventLoop(CountingDispatcher eventLoop) {
        threadLocalEventLoop.set(eventLoop);
    }

    /**
     * Gets the event loop of the current thread.
     */
    public final CountingDispatcher getEventLoop() {
        return threadLocalEventLoop.get();
    }

    /**
     * Clears the event loop of the current thread.
     */
    public final void clearEventLoop() {
        // After this, getOrCreateEventLoop builds a new loop on this thread.
        threadLocalEventLoop.set(null);
    }

    /**
     * Gets the existing event loop of the current thread, creates a new one if necessary.
     */
    public final CountingDispatcher getOrCreateEventLoop() {

        // Creates and stores a loop on the first call per thread. Later calls return the same
        // instance until it is cleared.
        ThreadLocal<CountingDispatcher> threadLocalEventLoop = EventLoopHolder.threadLocalEventLoop;

        CountingDispatcher result = threadLocalEventLoop.get();
        
        if (result == null) {
            result = EventLoopFactory.create();
            threadLocalEventLoop.set(result);
        }

        return result;
    }
    
}
