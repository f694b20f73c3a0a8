/*
 * Contract for a store of cues keyed by microsecond timestamps: query, trim, find neighbouring
 * change points and test membership.
 */
package unnamed;

import com.google.common.collect.ImmutableList;

public interface CueTimeline {
    void clear();

    void discardCuesBeforeTimeUs(long timeUs);

    ImmutableList getCuesAtTimeUs(long timeUs);

    long getNextCueChangeTimeUs(long timeUs);

    long getPreviousCueChangeTimeUs(long timeUs);

    boolean containsCue(TimedValue cues, long timeUs);
}
