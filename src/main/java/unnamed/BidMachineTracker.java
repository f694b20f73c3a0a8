/*
 * Extends EventTracker so that each event first goes through the base class handling and is then
 * passed on, with all six arguments unchanged, to the tracker field.
 */
package unnamed;

import io.bidmachine.AdsType;
import io.bidmachine.TrackEventType;

public class BidMachineTracker extends EventTracker {

    /**
     * Created once per tracker object and final, so every event from this object reaches the same
     * receiver.
     */
    public final io.bidmachine.c tracker = new io.bidmachine.c();

    public BidMachineTracker(TrackerParams trackerParams) {
        super(trackerParams);
    }

    @Override
    public void trackEvent(
            TrackingCore core,
            TrackEventType trackEventType,
            EventAdType eventAdType,
            AdsType adsType,
            TrackError error,
            TrackReason reason) {
        super.trackEvent(core, trackEventType, eventAdType, adsType, error, reason);
        tracker.id(core, trackEventType, eventAdType, adsType, error, reason);
    }
}
