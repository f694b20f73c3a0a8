/*
 * Tracks whether a stream of timestamps arrives at a steady interval and reports its average
 * spacing. Each timestamp goes into an active window of up to 15 recent deltas. While that window
 * holds outliers, a second history window is rebuilt from the previous and current timestamps, and
 * once it fills cleanly the two windows swap. Getters return an estimate only while the active
 * window is full.
 */
package unnamed;

public final class Estimator {
    /**
     * Number of updates since the active window was last full; reset to 0 on every update that
     * leaves it full.
     */
    public int count;
    /**
     * The sentinel -9223372036854775807 means no earlier timestamp has been seen yet.
     */
    public long lastTime = -9223372036854775807L;
    public boolean pendingSwap;
    public boolean primed;
    public Window2 window = new Window2();
    public Window2 history = new Window2();

    public void update(long sampleTimeUs) {
        this.window.addSample(sampleTimeUs);
        // A full, steady window needs no replacement, so any candidate being built is dropped by
        // clearing primed.
        if (this.window.isFull() && !this.pendingSwap) {
            this.primed = false;
        } else if (this.lastTime != -9223372036854775807L) {
            // A new candidate starts, or a candidate whose newest delta was an outlier restarts,
            // seeded with the previous timestamp so the current one yields a delta right away.
            if (!this.primed || this.history.lastIsOutlier()) {
                this.history.reset();
                this.history.addSample(this.lastTime);
            }
            this.primed = true;
            this.history.addSample(sampleTimeUs);
        }
        // Once the candidate fills with no outliers it becomes the active window, and the old one
        // is reused as the next candidate.
        if (this.primed && this.history.isFull()) {
            Window2 w = this.window;
            this.window = this.history;
            this.history = w;
            this.primed = false;
            this.pendingSwap = false;
        }
        this.lastTime = sampleTimeUs;
        this.count = this.window.isFull() ? 0 : this.count + 1;
    }

    public int getCount() {
        return this.count;
    }

    public boolean hasEstimate() {
        return this.window.isFull();
    }

    public long getTotalDelta() {
        if (hasEstimate()) {
            return this.window.getTotal();
        }
        return -9223372036854775807L;
    }

    public long getAverage() {
        if (hasEstimate()) {
            return this.window.getAverage();
        }
        return -9223372036854775807L;
    }

    public float getFrequency() {
        if (hasEstimate()) {
            // Divides 1e9 by the average delta. An average of 16,666,666 gives about 60.0, and -1
            // means no estimate is available.
            return (float) (1.0E9d / this.window.getAverage());
        }
        return -1.0f;
    }

    public void reset() {
        this.window.reset();
        this.history.reset();
        this.primed = false;
        this.lastTime = -9223372036854775807L;
        this.count = 0;
    }

    /**
     * Accumulates deltas between consecutive timestamps against a reference delta taken from the
     * first two samples, with outlier flags kept in a ring of 15 slots.
     */
    public static final class Window2 {
        public final boolean[] isOutlier = new boolean[15];
        public int outlierCount;
        public long referenceDelta;
        public long sampleCount;
        public long sampleIndex;
        public long totalDelta;

        public long firstTime;
        public long lastTimestamp;

        public static int slot(long index) {
            // Maps a sample index onto the ring, so index 17 uses slot 2.
            return (int) (index % 15);
        }

        public boolean isFull() {
            // Needs at least 16 samples and no flagged slot, because one outlier anywhere in the
            // ring blocks the estimate.
            return this.sampleIndex > 15 && this.outlierCount == 0;
        }

        public boolean lastIsOutlier() {
            return this.sampleIndex != 0 && this.isOutlier[slot(this.sampleIndex - 1)];
        }

        public void reset() {
            this.sampleIndex = 0L;
            this.sampleCount = 0L;
            this.totalDelta = 0L;
            this.outlierCount = 0;
            java.util.Arrays.fill(this.isOutlier, false);
        }

        public void addSample(long timestamp) {
            if (this.sampleIndex == 0) {
                this.firstTime = timestamp;
            } else if (this.sampleIndex == 1) {
                // The first delta becomes the reference that every later delta is compared
                // against, and it also seeds the total.
                this.referenceDelta = timestamp - this.firstTime;
                this.totalDelta = this.referenceDelta;
                this.sampleCount = 1L;
            } else {
                long delta = timestamp - this.lastTimestamp;
                int slot = slot(this.sampleIndex);
                // A delta within 1,000,000 of the reference is added to the total and clears this
                // slot's flag. A larger gap flags the slot without adding to the total, so
                // outliers never skew the average.
                if (Math.abs(delta - this.referenceDelta) <= 1000000) {
                    this.sampleCount++;
                    this.totalDelta += delta;
                    if (isOutlier[slot]) {
                        isOutlier[slot] = false;
                        this.outlierCount--;
                    }
                } else if (!isOutlier[slot]) {
                    isOutlier[slot] = true;
                    this.outlierCount++;
                }
            }
            this.sampleIndex++;
            this.lastTimestamp = timestamp;
        }

        public long getAverage() {
            // Without counted deltas the average is 0 rather than a division by zero; otherwise
            // the integer division truncates.
            if (this.sampleCount == 0) {
                return 0L;
            }
            return this.totalDelta / this.sampleCount;
        }

        public long getTotal() {
            return this.totalDelta;
        }
    }
}
