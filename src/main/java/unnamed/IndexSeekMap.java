package unnamed;

/**
 * An index based {@link pu6}.
 * <p>
 * Seeking is performed within a specified list of seek points.
 */
public final class IndexSeekMap implements pu6 {

    public final ir4 positions;
    public final ir4 times;

    public long durationUs;

    /**
     * @param positions Positions in bytes of sample data chunks.
     * @param times     Times of the corresponding samples in microseconds.
     * @param durationUs Duration of the source in microseconds.
     */
    public IndexSeekMap(long[] positions, long[] times, long durationUs) {
        // Positions and times are paired by index, so the arrays must be the same length.
        vr.login(positions.length == times.length);

        int point_count = times.length;

        // When the first time is after zero, a (0, 0) point is put in front so early seeks still
        // have a point to start from. Capacity grows by one to hold it, e.g. times {500, 900}
        // become {0, 500, 900}.
        if (point_count > 0 && times[0] > 0) {
            int extended_count = point_count + 1;
            this.positions = new ir4(extended_count);
            this.times = new ir4(extended_count);
            this.positions.login(0L);
            this.times.login(0L);
        }
        else {
            this.positions = new ir4(point_count);
            this.times = new ir4(point_count);
        }

        this.positions.userId(positions);
        this.times.userId(times);
        this.durationUs = durationUs;
    }

    /** Update the duration. */
    public void setDurationUs(long durationUs) {
        this.durationUs = durationUs;
    }

    /** Returns whether the given time lies less than the given gap past the last indexed time. */
    public boolean isTimeUsInIndex(long timeUs, long minTimeBetweenPointsUs) {
        if (this.times.contactId() == 0) {
            return false;
        }
        // Only the last indexed time is compared. With a last time of 1000 and a gap of 200, 1150
        // gives true and 1200 gives false.
        return timeUs - this.times.registration(this.times.contactId() - 1) < minTimeBetweenPointsUs;
    }

    /** Update with a new chunk offset and time. */
    public void addSeekPoint(long timeUs, long position) {
        // Same rule as the constructor: a first point after zero gets a (0, 0) point ahead of it.
        if (times.contactId() == 0 && timeUs > 0) {
            positions.login(0L);
            times.login(0L);
        }

        this.positions.login(position);
        this.times.login(timeUs);
    }

    @Override
    public boolean isSeekable() {
        return times.contactId() > 0;
    }

    @Override
    public long getDurationUs() {
        return durationUs;
    }

    @Override
    public a getSeekPoints(long timeUs) {
        if (times.contactId() == 0) {
            return new a(ru6.registration);
        }

        int index = z68.abstract_(times, timeUs, true, true);
        ru6 seekPoint = new ru6(times.registration(index), positions.registration(index));

        // An exact match or the last point needs one seek point. Otherwise the following point is
        // added too, and index + 1 is then always in range.
        if (seekPoint.login == timeUs || index == times.contactId() - 1) {
            return new a(seekPoint);
        }
        else {
            ru6 nextSeekPoint =
                    new ru6(times.registration(index + 1), positions.registration(index + 1));
            return new a(seekPoint, nextSeekPoint);
        }
    }

    /**
     * Returns an approximate bounding time in microseconds for the requested position.
     *
     * @param position The requested position in bytes.
     * @return An approximate bounding time in microseconds for the requested position, or
     *     {@code -9223372036854775807L} if no information is available.
     */
    public long getTimeUs(long position) {
        if (times.contactId() == 0) {
            return -9223372036854775807L;
        }
        // The lookup runs on byte positions, and that index then reads the matching time.
        int index = z68.abstract_(positions, position, true, true);
        return times.registration(index);
    }

}
