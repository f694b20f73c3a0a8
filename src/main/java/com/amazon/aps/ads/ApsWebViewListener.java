/*
 * Records how a user interacts with one WebView and where that WebView sits on screen, as JSON for
 * an event-metrics session. attachListeners builds a GestureDetector and sets a long-click
 * listener. The host then passes raw touches to collectTouchEvent, which forwards each one to the
 * detector, and passes clicks and click-throughs to collectClickEvent and appendClickThru. Each
 * recognised gesture or touch bumps a per-type counter in SessionEventCounters and hands a payload
 * to emit, which stamps sequence numbers, an event id, a time and the session id, then appends the
 * event to the shared events array. getSessionSummary packages the counters and events, and
 * detachListeners ends the session through resetSession. Every method that records or attaches
 * first returns early unless ApsEventMetricConfig enables the "wvl" key.
 */
package com.amazon.aps.ads;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amazon.aps.ads.metrics.ApsEventMetricConfig;
import com.amazon.aps.shared.APSAnalytics;
import com.amazon.aps.shared.analytics.APSEventSeverity;
import com.amazon.aps.shared.analytics.APSEventType;
import com.amazon.device.ads.DTBAdUtil;

import java.lang.ref.WeakReference;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collects user interaction and UI-state metadata for a WebView.
 *
 * <p>It attaches a {@link GestureDetector} and a long-click listener to the WebViews provided,
 * detaches them later, and records touch/gesture/view events.
 * Events are emitted as JSON objects and aggregated into a session summary.</p>
 *
 * <p><strong>Logging:</strong> failures are reported via {@link APSAnalytics#logEvent}.</p>
 */
public class ApsWebViewListener {

    /**
     * Log tag, used only when removing the long-click listener fails in detachListeners.
     */
    private static final String TAG = "WebViewListeners";

    // Event key for the EventMetric
    private static final String EVENT_KEY = "wvl";

    /**
     * Per-type and global counters plus the session start time. Handlers increment them before
     * calling emit, and emit may then drop the event through its category filter, so the counts
     * can exceed the length of the events array.
     */
    private final SessionEventCounters counters = new SessionEventCounters();
    /**
     * Random UUID fixed at construction and stamped on every emitted event; resetSession leaves it
     * unchanged.
     */
    private final String sessionId;

    /**
     * Shared list that emit appends to and getSessionSummary returns. resetSession sets it to
     * null, which makes emit skip every later event.
     */
    private JSONArray eventPayloads;
    /**
     * Payload of the latest view.click event. emit stores this same object in the events array, so
     * click-through entries that appendClickThru adds later appear inside that recorded event.
     */
    @Nullable
    private JSONObject clickEventPayload;
    /**
     * Created by attachListeners and fed by collectTouchEvent; set back to null on detach.
     */
    @Nullable
    private GestureDetector       gestureDetector;

    /**
     * The value 100 passed through the same DTBAdUtil conversion that is applied to fling
     * coordinates, so it is compared with diffX and diffY in a matching unit.
     */
    private static final int SWIPE_THRESHOLD = DTBAdUtil.pixelsToDeviceIndependenPixels(100);
    /**
     * Compared without conversion against the velocities GestureDetector passes to onFling, which
     * are in pixels per second.
     */
    private static final int SWIPE_VELOCITY_THRESHOLD = 100;

    /**
     * Filled in place by recordWebViewPlacement. After resetSession it is null, so later placement
     * calls return early and getPlacement returns null.
     */
    private JSONObject placement;
    /**
     * Weak so that this listener does not keep the WebView alive. Both the reference and its
     * target can be null, hence the checks before each use.
     */
    private WeakReference<WebView> webView;

    /**
     * Exposes the converted swipe-distance threshold used by onFling.
     */
    public static int getSwipeThreshold() {
        return SWIPE_THRESHOLD;
    }

    /**
     * Creates a listener bound to the provided {@code webView} and initializes session state.
     *
     * @param webView weak reference to the target {@link WebView} whose interactions will be recorded
     */
    public ApsWebViewListener(WeakReference<WebView> webView) {
        this.sessionId = UUID.randomUUID().toString();
        this.eventPayloads = new JSONArray();
        this.placement = new JSONObject();
        // Stored as given; it is not dereferenced until attachListeners or detachListeners runs.
        this.webView = webView;
    }

    /**
     * Records a placement of the tracked {@link WebView} within its hierarchy and screen.
     *
     * <ul>
     *   <li>bounds (parent-relative): {@code left/top/right/bottom}</li>
     *   <li>size: {@code width/height}</li>
     *   <li>location on screen: {@code x/y}</li>
     *   <li>location in window: {@code x/y}</li>
     *   <li>Parents dimensions : {@code width/height/childCount}</li>
     *   <li>transforms: {@code translationX/Y, scaleX/Y, rotation, alpha}</li>
     *   <li>visibility</li>
     *   <li>layoutParams: Final dimensions {@code width/height} only</li>
     * </ul>
     *
     * @param webView tracked {@link WebView}
     */

    public void recordWebViewPlacement(WebView webView) {

        // Also skips a view that is not attached to a window, so the positions below are only read
        // from a view that is in a window.
        if (!ApsEventMetricConfig.getInstance().containsEvent(EVENT_KEY) || webView == null || !webView.isAttachedToWindow()) return;

        ViewParent parent;

        // Also returns once resetSession has cleared placement. Each call overwrites keys in that
        // same object, so the last call wins; a layoutParams key written earlier stays if a later
        // call skips it.
        if ((parent = webView.getParent()) == null || placement == null) return;

        try {
            // --- bounds (relative to parent) ---
            JSONObject bounds = new JSONObject();
            // getLeft and the other edges are relative to the parent. Each one, like every other
            // length here, goes through DTBAdUtil.pixelsToDeviceIndependenPixels.
            bounds.put("left", DTBAdUtil.pixelsToDeviceIndependenPixels(webView.getLeft()));
            bounds.put("top", DTBAdUtil.pixelsToDeviceIndependenPixels(webView.getTop()));
            bounds.put("right", DTBAdUtil.pixelsToDeviceIndependenPixels(webView.getRight()));
            bounds.put("bottom", DTBAdUtil.pixelsToDeviceIndependenPixels(webView.getBottom()));
            placement.put("bounds", bounds);

            // --- size ---
            JSONObject size = new JSONObject();
            size.put("width", DTBAdUtil.pixelsToDeviceIndependenPixels(webView.getWidth()));
            size.put("height", DTBAdUtil.pixelsToDeviceIndependenPixels(webView.getHeight()));
            placement.put("size", size);

            // --- location on screen ---
            int[] screenPos = new int[2];
            // Index 0 receives x and index 1 receives y in screen pixels; getLocationInWindow
            // below measures from the window's origin instead.
            webView.getLocationOnScreen(screenPos);
            JSONObject onScreen = new JSONObject();
            onScreen.put("x", DTBAdUtil.pixelsToDeviceIndependenPixels(screenPos[0]));
            onScreen.put("y", DTBAdUtil.pixelsToDeviceIndependenPixels(screenPos[1]));
            placement.put("locationOnScreen", onScreen);

            // --- location in window ---
            int[] winPos = new int[2];
            webView.getLocationInWindow(winPos);
            JSONObject inWindow = new JSONObject();
            inWindow.put("x", DTBAdUtil.pixelsToDeviceIndependenPixels(winPos[0]));
            inWindow.put("y", DTBAdUtil.pixelsToDeviceIndependenPixels(winPos[1]));
            placement.put("locationInWindow", inWindow);

            // --- transforms ---
            JSONObject transforms = new JSONObject();
            // Transforms are stored raw with no unit conversion: translation in pixels, scale as a
            // factor, rotation in degrees, and alpha from 0 to 1.
            transforms.put("translationX", webView.getTranslationX());
            transforms.put("translationY", webView.getTranslationY());
            transforms.put("scaleX", webView.getScaleX());
            transforms.put("scaleY", webView.getScaleY());
            transforms.put("rotation", webView.getRotation());
            transforms.put("alpha", webView.getAlpha());
            placement.put("transform", transforms);

            // --- visibility ---
            placement.put("visibility", visibilityName(webView.getVisibility()));
            // isShown is true only if this view and all its ancestors are VISIBLE and attached, so
            // it can be false while visibility reads VISIBLE.
            placement.put("shown", webView.isShown());

            // --- parent ---
            JSONObject parentInfo = new JSONObject();
            // For a parent that is not a ViewGroup only the class name is recorded, because size
            // and child count need the cast below.
            parentInfo.put("class", parent.getClass().getName());

            if (parent instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) parent;
                parentInfo.put("width", DTBAdUtil.pixelsToDeviceIndependenPixels(vg.getWidth()));
                parentInfo.put("height", DTBAdUtil.pixelsToDeviceIndependenPixels(vg.getHeight()));
                parentInfo.put("childCount", vg.getChildCount());
            }
            placement.put("parent", parentInfo);

            // --- layout params (declared sizes) ---
            ViewGroup.LayoutParams lp = webView.getLayoutParams();
            // Declared sizes keep the MATCH_PARENT and WRAP_CONTENT sentinels as names rather than
            // converting them as lengths.
            if (lp != null) {
                JSONObject lpSize = new JSONObject();
                lpSize.put("width", layoutParamSize(lp.width));
                lpSize.put("height", layoutParamSize(lp.height));
                placement.put("layoutParams", lpSize);
            }
        } catch (JSONException e) {
            // On failure, any keys already written to placement stay there.
            APSAnalytics.logEvent(APSEventSeverity.FATAL , APSEventType.EXCEPTION, "Failed to build placement payload" , e);
        }
    }

    /**
     * Names the three View visibility constants; any other value becomes UNKNOWN_ followed by the
     * number, so 5 gives "UNKNOWN_5".
     */
    private static String visibilityName(int vis) {
        switch (vis) {
            case View.VISIBLE:     return "VISIBLE";
            case View.INVISIBLE:   return "INVISIBLE";
            case View.GONE:        return "GONE";
            default:               return "UNKNOWN_" + vis;
        }
    }

    /**
     * Always returns a string. -1 (MATCH_PARENT) and -2 (WRAP_CONTENT) become their names, and any
     * other size is converted like other lengths and written as text.
     */
    private static String layoutParamSize(int v) {
        if (v == ViewGroup.LayoutParams.MATCH_PARENT) return "MATCH_PARENT";
        if (v ==  ViewGroup.LayoutParams.WRAP_CONTENT) return "WRAP_CONTENT";
        return String.valueOf(DTBAdUtil.pixelsToDeviceIndependenPixels(v));
    }

    /**
     * Attaches a {@link GestureDetector} and a long-click listener to the tracked {@link WebView}.
     * Converts physical pixels to density-independent pixels (dp) when recording coordinates/deltas.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void attachListeners(Context context) {

        // Nothing here routes touches to the detector; the host must call collectTouchEvent with
        // each MotionEvent. The detector is built with the context passed in.
        if (!ApsEventMetricConfig.getInstance().containsEvent(EVENT_KEY)|| this.webView == null || this.webView.get() == null) return;

        // Each callback turns a gesture into a payload and passes it to emit under a category that
        // emit checks against the config.
        this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onDown(@NonNull MotionEvent e) {
                // The counter's returned value becomes the per-type number in the sequence block
                // that emit adds.
                int typeIndex = counters.incGestureDown();
                emit("gesture.down", "GESTURE", typeIndex, pointPayload(e));
                // collectTouchEvent discards the result of gestureDetector.onTouchEvent, so these
                // return values do not affect touch dispatch.
                return true;
            }

            @Override
            public void onLongPress(@NonNull MotionEvent e) {
                // Separate from view.long_click, which the View's own long-click listener records,
                // so one press can log both events.
                int typeIndex = counters.incGestureLongPress();
                emit("gesture.long_press", "GESTURE", typeIndex, pointPayload(e));
            }

            @Override
            public boolean onSingleTapUp(@NonNull MotionEvent e) {
                int typeIndex = counters.incGestureSingleTapUp();
                emit("gesture.single_tap_up", "GESTURE", typeIndex, pointPayload(e));
                return true;
            }

            @Override
            public boolean onDoubleTap(@NonNull MotionEvent e) {
                int typeIndex = counters.incGestureDoubleTap();
                emit("gesture.double_tap", "GESTURE", typeIndex, pointPayload(e));
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

                // An event is emitted for every onScroll callback, so a single drag produces many
                // scroll events.
                int typeIndex = counters.incScroll(distanceX, distanceY);

                JSONObject sc = new JSONObject();
                JSONObject dir = new JSONObject();

                try {
                    // Stored unconverted, as GestureDetector reports them: the previous position
                    // minus the current one since the last callback.
                    sc.put("dx", distanceX);
                    sc.put("dy", distanceY);

                    // horizontal
                    String horizontal = (distanceX == 0) ? "NONE" : (distanceX > 0 ? "RIGHT" : "LEFT");

                    // vertical
                    String vertical = (distanceY == 0) ? "NONE" : (distanceY > 0 ? "DOWN" : "UP");

                    dir.put("horizontal", horizontal);
                    dir.put("vertical", vertical);

                    sc.put("direction", dir);
                }catch (JSONException e){
                    // The payload is still emitted, possibly only partly filled.
                    APSAnalytics.logEvent(APSEventSeverity.FATAL , APSEventType.EXCEPTION, "Error in creating Scroll Payload" , e);
                }

                emit("gesture.scroll_change", "SCROLL", typeIndex, sc);

                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, @NonNull MotionEvent e2, float velocityX, float velocityY) {

                // e1 can be null when the detector did not see the down event; a distance cannot
                // be measured without both points.
                if (e1 == null || e2 == null) return false;

                try {

                    // The int cast drops the fraction before conversion, so an x of 10.7 is
                    // treated as 10.
                    float startX = DTBAdUtil.pixelsToDeviceIndependenPixels((int)e1.getX());
                    float startY = DTBAdUtil.pixelsToDeviceIndependenPixels((int)e1.getY());
                    float endX = DTBAdUtil.pixelsToDeviceIndependenPixels((int)e2.getX());
                    float endY = DTBAdUtil.pixelsToDeviceIndependenPixels((int)e2.getY());

                    float diffX = endX - startX;
                    float diffY = endY - startY;

                    String direction = null;
                    // The larger absolute difference picks the axis, and a tie counts as vertical.
                    // For example, diffX -150 with diffY 40 is horizontal, and it becomes a LEFT
                    // swipe if 150 exceeds SWIPE_THRESHOLD and the absolute velocityX exceeds 100.
                    boolean isHorizontal = Math.abs(diffX) > Math.abs(diffY);
                    int typeIndex = 0;

                    // Both distance and velocity must pass on the chosen axis, and the other axis
                    // is never checked, so a horizontal fling that is too short is rejected even
                    // if its vertical values would pass.
                    if (isHorizontal
                            && Math.abs(diffX) > SWIPE_THRESHOLD
                            && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {

                        if (diffX > 0) {
                            direction = "RIGHT";
                            typeIndex = counters.incFlingRight();
                        } else {
                            direction = "LEFT";
                            typeIndex = counters.incFlingLeft();
                        }

                    } else if (!isHorizontal
                            && Math.abs(diffY) > SWIPE_THRESHOLD
                            && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {

                        if (diffY > 0) {
                            direction = "DOWN";
                            typeIndex = counters.incFlingDown();
                        } else {
                            direction = "UP";
                            typeIndex = counters.incFlingUp();
                        }
                    }

                    // A rejected fling returns false and increments no counter.
                    if (direction == null) return false;

                    // swipePayload reads the start and end points from the events again, while
                    // delta keeps the differences already converted here.
                    JSONObject sc = swipePayload(direction, isHorizontal,  e1, e2, diffX, diffY, velocityX, velocityY);

                    emit("gesture.fling.swipe", "SWIPE", typeIndex, sc);
                    return true;

                } catch (Exception ex) {

                    // Any exception, including a JSONException thrown by swipePayload, is logged
                    // and the fling is reported as unhandled.
                    APSAnalytics.logEvent(APSEventSeverity.FATAL , APSEventType.EXCEPTION, "Fling error" , ex);
                    return false;

                }
            }
        });

        // Record long clicks on the WebView
        this.webView.get().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false leaves the long click unconsumed, so the WebView's other
                // long-click handling still runs. The payload holds only the sequence block.
                emit("view.long_click", "CLICK", counters.incLongClick() , new JSONObject());
                return false;
            }
        });
    }

    /**
     * Records a click on the tracked {@link WebView} and initializes an aggregated click-through payload.
     * <p>This also increments the click counter and emits a {@code view.click} event.</p>
     */

    public void collectClickEvent() {

        if (!ApsEventMetricConfig.getInstance().containsEvent(EVENT_KEY)) return;

        // Each call starts a new payload with an empty clickThru array, so later click-throughs
        // attach only to the most recent click.
        int typeIndex = counters.incClick();
        this.clickEventPayload = new JSONObject();
        JSONArray clickThrus = new JSONArray();
        try {
            this.clickEventPayload.put("clickThru", clickThrus);
        } catch (JSONException e) {
            APSAnalytics.logEvent(APSEventSeverity.FATAL , APSEventType.EXCEPTION, "Failed to collect click Event" , e);
        }
        // Emitted even if adding clickThru failed; appendClickThru would then fail in getJSONArray
        // and log that failure.
        emit("view.click", "CLICK", typeIndex, this.clickEventPayload);
    }

    /**
     * Adds a single click-through entry to the current aggregated click payload,
     * collecting a click event first if none exists.
     *
     * @param url    Click-through URL.
     * @param status {@code true} records SUCCESS, {@code false} records FAILURE.
     */

    public void appendClickThru(String url, boolean status) {

        if (!ApsEventMetricConfig.getInstance().containsEvent(EVENT_KEY)) return;

        // A click-through with no earlier click first creates one, so the click counter and a
        // view.click event are recorded for it.
        if (this.clickEventPayload == null) {
            collectClickEvent();
        }

        try {
            JSONObject clickThruEntry = new JSONObject();
            clickThruEntry.put("url", url);
            clickThruEntry.put("navigationStatus", status ? "SUCCESS" : "FAILURE");

            // Appends into the array held by the already emitted click event, so the entry shows
            // up in the session's events.
            this.clickEventPayload.getJSONArray("clickThru").put(clickThruEntry);
        } catch (JSONException e) {
            APSAnalytics.logEvent(APSEventSeverity.FATAL , APSEventType.EXCEPTION, "Failed to collect click Event metadata" , e);
        }

    }

    /**
     * Detaches the previously attached listeners from the tracked WebView
     */

    @SuppressLint("ClickableViewAccessibility")
    public void detachListeners() {

        // With the key disabled, nothing is detached or cleared.
        if (!ApsEventMetricConfig.getInstance().containsEvent(EVENT_KEY)) return;

        // Without a WebView only the detector is dropped, and resetSession is not called in these
        // two cases.
        if (this.webView == null) {
            this.gestureDetector = null;
            return;
        }

        if (this.webView.get() == null) {
            this.gestureDetector = null;
            return;
        }

        try {
            // Must run before resetSession, because resetSession clears the webView reference
            // needed here.
            this.webView.get().setOnLongClickListener(null);
        } catch (Exception e) {
            Log.e(TAG, "Failed to detach listeners", e);
        }
        // reset session
        resetSession();
        // Detaching ends the session for this instance: with webView cleared, a later
        // attachListeners returns early.
        gestureDetector = null;

    }

    /**
     * Returns session metadata and the events tracked during the session.
     * @return {@link JSONObject} containing the session timing, counts and recorded events
     */

    public JSONObject getSessionSummary() {

        // Has no config check and can be called after reset, when it reads the counters as reset.
        JSONObject sessionMetaData = new JSONObject();
        long endTime = System.currentTimeMillis();
        // durationMs is end minus start; for example, a start of 1000 and an end of 4500 give
        // 3500.
        long startTime = counters.sessionStartMs();
        // totalEvents comes from the global counter, which also counts events that emit's category
        // filter dropped.
        int totalCount = counters.currentGlobalIndex();

        try {
            sessionMetaData.put("sessionStartMs", startTime);
            sessionMetaData.put("sessionEndMs", endTime);
            sessionMetaData.put("durationMs", (endTime - startTime));
            sessionMetaData.put("totalEvents", totalCount);
            sessionMetaData.put("sessionEventCounts", counters.snapshot());
            // After resetSession eventPayloads is null, and Android's JSONObject.put with a null
            // value removes the key, so the summary then has no events entry.
            sessionMetaData.put("events", eventPayloads);
        } catch (JSONException e) {
            APSAnalytics.logEvent(APSEventSeverity.FATAL , APSEventType.EXCEPTION, "Failed to build session summary" , e);
        }
        return sessionMetaData;
    }

    public String getSessionId() {
        return sessionId;
    }

    public JSONObject getPlacement() {
        // Returns the live object rather than a copy, so later placement calls change what the
        // caller holds.
        return placement;
    }


    /**
     * The category must be enabled for "wvl" in ApsEventMetricConfig, or the event is dropped
     * after its counter was already incremented.
     */
    private void emit(@NonNull String eventType, @NonNull String category, int typeIndex, @NonNull JSONObject payload) {
        try {
            if (!ApsEventMetricConfig.getInstance().payloadContains(EVENT_KEY, category)) return;
            // The event list is null after resetSession, so nothing is recorded after detaching.
            if (this.eventPayloads == null) return;

            JSONObject sequence = new JSONObject();
            sequence.put("typeIndex", typeIndex);
            // Read at emit time, after the caller's counter increment.
            sequence.put("globalIndex", counters.currentGlobalIndex());

            // Writes sequence into the caller's payload object itself rather than into a copy.
            payload.put("sequence", sequence);

            JSONObject ev = new JSONObject();
            long nowTimeStampMs = System.currentTimeMillis();
            // Each event gets a new UUID and a wall-clock time, while the times inside payloads
            // come from MotionEvent's uptime-based clock, so the two cannot be compared directly.
            ev.put("eventId", UUID.randomUUID().toString());
            ev.put("eventType", eventType);
            ev.put("category", category);
            ev.put("timestampMs", nowTimeStampMs);
            ev.put("sessionId", this.sessionId);
            ev.put("payload", payload);

            this.eventPayloads.put(ev);

        } catch (JSONException e) {
            APSAnalytics.logEvent(APSEventSeverity.FATAL , APSEventType.EXCEPTION, "Failed to emit event" , e);
        }
    }

    private JSONObject pointPayload(@NonNull MotionEvent e) {
        JSONObject payload = new JSONObject();
        JSONObject motion = new JSONObject();
        try {
            // getX and getY are relative to the view and are truncated to int before conversion.
            payload.put("eventX", DTBAdUtil.pixelsToDeviceIndependenPixels((int)e.getX()));
            payload.put("eventY", DTBAdUtil.pixelsToDeviceIndependenPixels((int)e.getY()));

            motion.put("downTimeMs", e.getDownTime());
            motion.put("eventTimeMs", e.getEventTime());
            payload.put("motionEvent", motion);

        } catch (JSONException e2) {
            APSAnalytics.logEvent(APSEventSeverity.FATAL , APSEventType.EXCEPTION, "Failed to create gesture payload" , e2);
        }
        return  payload;
    }

    /**
     * Records pointerCount for the whole event, but x, y, tool type, size and pressure only for
     * pointer index 0. forwardedToGestureDetector is always true, because collectTouchEvent
     * forwards each event before building this.
     */
    private JSONObject touchPayload(@NonNull MotionEvent e, int action) {
        JSONObject touchPayload = new JSONObject();

        try {
            touchPayload.put("action", actionName(action));
            touchPayload.put("actionCode", action);
            touchPayload.put("x", DTBAdUtil.pixelsToDeviceIndependenPixels((int)e.getX()));
            touchPayload.put("y", DTBAdUtil.pixelsToDeviceIndependenPixels((int)e.getY()));
            touchPayload.put("pointerCount", e.getPointerCount());
            touchPayload.put("pointerType", getPointerType(e.getToolType(0)));
            touchPayload.put("size", e.getSize());
            touchPayload.put("pressure", e.getPressure());
            touchPayload.put("downTimeMs", e.getDownTime());
            touchPayload.put("eventTimeMs", e.getEventTime());
            touchPayload.put("forwardedToGestureDetector", true);

        } catch (JSONException e2) {
            APSAnalytics.logEvent(APSEventSeverity.FATAL , APSEventType.EXCEPTION, "Failed to create touch payload" , e2);
        }

        return  touchPayload;
    }

    /**
     * Throws JSONException, which onFling's handler catches. durationMs uses event times, so an e1
     * at 2000 and an e2 at 2180 give 180.
     */
    private JSONObject swipePayload(String direction, boolean isHorizontal, MotionEvent e1, @NonNull MotionEvent e2, float diffX, float diffY, float velocityX, float velocityY) throws JSONException {

        JSONObject swipe = new JSONObject();
        JSONObject start = new JSONObject();
        JSONObject end = new JSONObject();
        JSONObject delta = new JSONObject();
        JSONObject velocity = new JSONObject();
        JSONObject thresholds = new JSONObject();

        start.put("x", DTBAdUtil.pixelsToDeviceIndependenPixels((int)e1.getX()));
        start.put("y", DTBAdUtil.pixelsToDeviceIndependenPixels((int)e1.getY()));
        start.put("eventTimeMs", e1.getEventTime());

        end.put("x", DTBAdUtil.pixelsToDeviceIndependenPixels((int)e2.getX()));
        end.put("y", DTBAdUtil.pixelsToDeviceIndependenPixels((int)e2.getY()));
        end.put("eventTimeMs", e2.getEventTime());

        delta.put("dx", diffX);
        delta.put("dy", diffY);

        velocity.put("vx", velocityX);
        velocity.put("vy", velocityY);
        // Both thresholds are written as stored: the distance after conversion and the velocity as
        // the raw constant.
        thresholds.put("swipeThresholdPx", SWIPE_THRESHOLD);
        thresholds.put("swipeVelocityThresholdPx", SWIPE_VELOCITY_THRESHOLD);

        swipe.put("direction", direction);
        swipe.put("axis", isHorizontal ? "HORIZONTAL" : "VERTICAL");
        swipe.put("start", start);
        swipe.put("end", end);
        swipe.put("delta", delta);
        swipe.put("velocity", velocity);
        swipe.put("thresholds", thresholds);
        swipe.put("durationMs", (e2.getEventTime() - e1.getEventTime()));
        return swipe;
    }

    /**
     * collectTouchEvent passes only down, up or cancel here; any other code falls to the ACTION_
     * plus number form.
     */
    private String actionName(int a) {
        switch (a) {
            case MotionEvent.ACTION_DOWN: return "ACTION_DOWN";
            case MotionEvent.ACTION_UP:   return "ACTION_UP";
            case MotionEvent.ACTION_MOVE: return "ACTION_MOVE";
            case MotionEvent.ACTION_CANCEL: return "ACTION_CANCEL";
            default: return "ACTION_" + a;
        }
    }

    /**
     * Reads the tool type of the first pointer only; TOOL_TYPE_UNKNOWN and any other value become
     * UNKNOWN.
     */
    private String getPointerType(int tool) {
        switch (tool) {
            case MotionEvent.TOOL_TYPE_FINGER:  return "FINGER";
            case MotionEvent.TOOL_TYPE_STYLUS:  return "STYLUS";
            case MotionEvent.TOOL_TYPE_MOUSE:   return "MOUSE";
            case MotionEvent.TOOL_TYPE_ERASER:  return "ERASER";
            default:                            return "UNKNOWN";
        }
    }

    /**
     * Collects a touch event: forwards it to the gesture detector and records
     * down, up and cancel actions.
     *
     * @param e The MotionEvent to process.
     */
    public void collectTouchEvent(@NonNull MotionEvent e) {
        if (!ApsEventMetricConfig.getInstance().containsEvent(EVENT_KEY)) return;

        try {

            // attachListeners must run first; otherwise gestureDetector is null, and the exception
            // is caught below and logged with no touch event recorded.
            gestureDetector.onTouchEvent(e);
            // Only down, up and cancel actions are recorded
            int action = e.getActionMasked();
            int typeIndex;
            String eventType;
            // getActionMasked strips the pointer index. Move and secondary-pointer actions are
            // still forwarded to the detector above but fall to the default case and record
            // nothing.
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    eventType = "touch.action_down";
                    typeIndex = counters.incTouchDown();
                    break;
                case MotionEvent.ACTION_UP:
                    eventType ="touch.action_up";
                    typeIndex = counters.incTouchUp();
                    break;
                case MotionEvent.ACTION_CANCEL:
                    eventType = "touch.action_cancel";
                    typeIndex  = counters.incTouchCancel();
                    break;
                default:
                    return;
            }

            // The category "TOUCH" must be enabled in the config for this event to be kept.
            emit(eventType, "TOUCH", typeIndex,  touchPayload(e, action));

        }catch (Exception exp) {
            APSAnalytics.logEvent(APSEventSeverity.FATAL , APSEventType.EXCEPTION, "Failed to capture Touch Event" , exp);
        }

    }

    /** Resets the session data. */
    public void resetSession() {
        // After this, emit, recordWebViewPlacement and attachListeners do no further work.
        // sessionId, clickEventPayload and gestureDetector are left as they are.
        this.counters.reset();
        this.eventPayloads = null;
        this.placement = null;
        this.webView = null;
    }
}
