/*
 * Base for a media source that owns several child sources, keyed by caller-chosen ids, and
 * forwards their events upward. prepareChildSource stores one ChildSourceRecord per id and wires
 * the child to a source-info lambda and a ChildEventListener. The enable, disable, release and
 * error-check hooks then walk every record in the map. onPrepare sets the handler and transfer
 * listener that each child receives, so it should run before children are added. Child events pass
 * through ChildEventListener, which maps window index, period id and media times through the
 * overridable hooks before re-dispatching them.
 */
package unnamed;

import android.os.Handler;

import java.io.IOException;
import java.util.HashMap;
import java.util.Objects;

public abstract class CompositeSource extends BaseSource {

    /**
     * Holds one record per child id. It is filled by prepareChildSource and emptied only by
     * onRelease, so an id can be prepared again only after release.
     */
    public final HashMap<Object, ChildSourceRecord> childSources = new HashMap<>();

    /**
     * Both stay null until onPrepare assigns them; prepareChildSource passes them to each child as
     * it is added.
     */
    public Handler eventHandler;
    public uu7 transferListener;

    /**
     * Calls registration with each child's stored source-info listener; onDisable makes the
     * matching versionCode call on the same listeners.
     */
    @Override
    public void onEnable() {
        for (ChildSourceRecord childSource : childSources.values()) {
            childSource.mediaSource.registration(childSource.sourceInfoListener);
        }
    }

    public final void prepareChildSource(Object id, va5 mediaSource) {
        vr.login(!childSources.containsKey(id));
        // The lambda captures id so that onChildSourceInfo learns which child a timeline came
        // from.
        va5.c sourceListener =
                (childSource, timeline) -> onChildSourceInfo(id, childSource, timeline);
        ChildEventListener eventListener = new ChildEventListener(id);
        // The same listener instances are kept in the record so that onEnable, onDisable and
        // onRelease later pass exactly these objects back to the child.
        childSources.put(id, new ChildSourceRecord(mediaSource, sourceListener, eventListener));
        mediaSource.login(vr.abstract_(eventHandler), eventListener);
        mediaSource.imageId(vr.abstract_(eventHandler), eventListener);
        mediaSource.versionId(sourceListener, transferListener, getOwner());
        // A child added while this source is disabled gets the same versionCode call that
        // onDisable makes for every child, which keeps it in step with its siblings.
        if (!isEnabled()) {
            mediaSource.versionCode(sourceListener);
        }
    }

    @Override
    public void maybeThrowSourceInfoRefreshError() {
        for (ChildSourceRecord childSource : childSources.values()) {
            childSource.mediaSource.maybeThrowSourceInfoRefreshError();
        }
    }

    /**
     * Subclasses map a child's period id to this source's id; returning null makes
     * ChildEventListener drop the event.
     */
    public abstract va5.b getChildMediaPeriodId(Object id, va5.b mediaPeriodId);

    /**
     * The default keeps child media times as they are, which lets adjustMediaTimes return the load
     * data object unchanged.
     */
    public long adjustChildTime(Object id, long childTime, va5.b mediaPeriodId) {
        return childTime;
    }

    public int getWindowIndexForChild(Object id, int windowIndex) {
        return windowIndex;
    }

    public abstract void onChildSourceInfo(Object id, va5 mediaSource, kr7 timeline);

    /**
     * Stores the transfer listener and creates the handler that prepareChildSource hands to each
     * child, so this should precede prepareChildSource.
     */
    @Override
    public void onPrepare(uu7 mediaTransferListener) {
        transferListener = mediaTransferListener;
        eventHandler = HandlerUtil.createHandler();
    }

    @Override
    public void onDisable() {
        for (ChildSourceRecord childSource : childSources.values()) {
            childSource.mediaSource.versionCode(childSource.sourceInfoListener);
        }
    }

    /**
     * For each child, calls for_ with its source-info listener, then continue_ and name with its
     * event listener. The map is then cleared, so ids can be prepared again.
     */
    @Override
    public void onRelease() {
        for (ChildSourceRecord childSource : childSources.values()) {
            childSource.mediaSource.for_(childSource.sourceInfoListener);
            childSource.mediaSource.continue_(childSource.eventListener);
            childSource.mediaSource.name(childSource.eventListener);
        }
        childSources.clear();
    }

    public static final class ChildSourceRecord {

        public final va5 mediaSource;
        public final va5.c sourceInfoListener;
        public final ChildEventListener eventListener;

        public ChildSourceRecord(
                va5 mediaSource,
                va5.c sourceInfoListener,
                ChildEventListener eventListener) {
            this.mediaSource = mediaSource;
            this.sourceInfoListener = sourceInfoListener;
            this.eventListener = eventListener;
        }

    }

    /**
     * Per-child listener that keeps its own media and DRM dispatchers and rebuilds them only when
     * the mapped window or period changes. Every callback first calls updateDispatchers and
     * forwards nothing when that returns false.
     */
    public final class ChildEventListener implements pb5, qt2 {

        public pb5.a mediaEventDispatcher;
        public qt2.a drmEventDispatcher;

        public final Object childId;

        public ChildEventListener(Object childId) {
            // Both dispatchers start out created with a null argument and are replaced lazily by
            // updateDispatchers.
            mediaEventDispatcher = CompositeSource.this.createEventDispatcher(null);
            drmEventDispatcher = CompositeSource.this.createDrmEventDispatcher(null);
            this.childId = childId;
        }

        @Override
        public void public__2(int windowIndex, va5.b mediaPeriodId) {
            // DRM callbacks carry no load data, so only the dispatcher refresh applies. The media
            // callbacks below also pass their load data through adjustMediaTimes.
            if (updateDispatchers(windowIndex, mediaPeriodId)) {
                drmEventDispatcher.imageId();
            }
        }

        @Override
        public void import_(int windowIndex, va5.b mediaPeriodId, c75 mediaLoadData) {
            if (updateDispatchers(windowIndex, mediaPeriodId)) {
                mediaEventDispatcher.implements_(adjustMediaTimes(mediaLoadData, mediaPeriodId));
            }
        }

        @Override
        public void switch_(
                int windowIndex, va5.b mediaPeriodId, ContentRequest contentRequest, c75 mediaLoadData, IOException error, boolean wasReader) {
            if (updateDispatchers(windowIndex, mediaPeriodId)) {
                mediaEventDispatcher.goto_(
                        contentRequest, adjustMediaTimes(mediaLoadData, mediaPeriodId), error, wasReader);
            }
        }

        @Override
        public void package__2(
                int windowIndex, va5.b mediaPeriodId, ContentRequest contentRequest, c75 mediaLoadData, int retryCount) {
            if (updateDispatchers(windowIndex, mediaPeriodId)) {
                mediaEventDispatcher.private__2(contentRequest, adjustMediaTimes(mediaLoadData, mediaPeriodId), retryCount);
            }
        }

        @Override
        public void this_(int windowIndex, va5.b mediaPeriodId, ContentRequest contentRequest, c75 mediaLoadData) {
            if (updateDispatchers(windowIndex, mediaPeriodId)) {
                mediaEventDispatcher.giftId(contentRequest, adjustMediaTimes(mediaLoadData, mediaPeriodId));
            }
        }

        @Override
        public void break_(
                int windowIndex, va5.b mediaPeriodId, ContentRequest contentRequest, c75 mediaLoadData) {
            if (updateDispatchers(windowIndex, mediaPeriodId)) {
                mediaEventDispatcher.assert_(contentRequest, adjustMediaTimes(mediaLoadData, mediaPeriodId));
            }
        }

        @Override
        public void synchronized_(int windowIndex, va5.b mediaPeriodId, c75 mediaLoadData) {
            if (updateDispatchers(windowIndex, mediaPeriodId)) {
                mediaEventDispatcher.versionId(adjustMediaTimes(mediaLoadData, mediaPeriodId));
            }
        }

        @Override
        public void assert_(int windowIndex, va5.b mediaPeriodId) {
            if (updateDispatchers(windowIndex, mediaPeriodId)) {
                drmEventDispatcher.for_();
            }
        }

        @Override
        public void else_(int windowIndex, va5.b mediaPeriodId) {
            if (updateDispatchers(windowIndex, mediaPeriodId)) {
                drmEventDispatcher.new_();
            }
        }

        @Override
        public void giftId(int windowIndex, va5.b mediaPeriodId, int state) {
            if (updateDispatchers(windowIndex, mediaPeriodId)) {
                drmEventDispatcher.versionId(state);
            }
        }

        @Override
        public void new_(int windowIndex, va5.b mediaPeriodId, Exception error) {
            if (updateDispatchers(windowIndex, mediaPeriodId)) {
                drmEventDispatcher.versionCode(error);
            }
        }

        @Override
        public void жoпa(int windowIndex, va5.b mediaPeriodId) {
            if (updateDispatchers(windowIndex, mediaPeriodId)) {
                drmEventDispatcher.name();
            }
        }

        /** Returns the load data with its times adjusted by {@link #adjustChildTime}. */
        public final c75 adjustMediaTimes(c75 mediaLoadData, va5.b mediaPeriodId) {
            // The start and end times are mapped separately through the owner's adjustChildTime,
            // using this child's id.
            long adjustedMediaStartTimeMs =
                    CompositeSource.this.adjustChildTime(childId, mediaLoadData.id, mediaPeriodId);
            long adjustedMediaEndTimeMs =
                    CompositeSource.this.adjustChildTime(childId, mediaLoadData.continue_, mediaPeriodId);
            // If neither time changes, the original object is returned, so the default
            // adjustChildTime allocates nothing. Otherwise a copy is built with the other five
            // fields unchanged.
            if (adjustedMediaStartTimeMs == mediaLoadData.id
                    && adjustedMediaEndTimeMs == mediaLoadData.continue_) {
                return mediaLoadData;
            }
            return new c75(
                    mediaLoadData.login,
                    mediaLoadData.userId,
                    mediaLoadData.registration,
                    mediaLoadData.contactId,
                    mediaLoadData.abstract_,
                    adjustedMediaStartTimeMs,
                    adjustedMediaEndTimeMs);
        }

        /** Updates the event dispatchers for the specified child. */
        public final boolean updateDispatchers(
                int childWindowIndex, va5.b childMediaPeriodId) {
            // A null child period id stays null and is still forwarded; only a non-null id that
            // maps to null causes the event to be dropped.
            va5.b mediaPeriodId = null;
            if (childMediaPeriodId != null) {
                mediaPeriodId = CompositeSource.this.getChildMediaPeriodId(childId, childMediaPeriodId);
                if (mediaPeriodId == null) {
                    // Media period not found. Ignore event.
                    return false;
                }
            }
            int windowIndex = CompositeSource.this.getWindowIndexForChild(childId, childWindowIndex);
            // Example: the child reports window 2 and the mapping returns 2. If the dispatcher
            // already holds 2 and an equal period id, it is reused; a difference in either builds
            // a new one.
            if (mediaEventDispatcher.login != windowIndex || !Objects.equals(mediaEventDispatcher.userId, mediaPeriodId)) {
                mediaEventDispatcher =
                        CompositeSource.this.createEventDispatcherForWindow(windowIndex, mediaPeriodId);
            }
            // The DRM dispatcher is checked on its own, so the two dispatchers can be rebuilt
            // independently.
            if (drmEventDispatcher.login != windowIndex
                    || !Objects.equals(drmEventDispatcher.userId, mediaPeriodId)) {
                drmEventDispatcher =
                        CompositeSource.this.createDrmEventDispatcherForWindow(windowIndex, mediaPeriodId);
            }
            return true;
        }

    }
}
