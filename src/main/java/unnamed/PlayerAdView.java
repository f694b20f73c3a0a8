/*
 * Ad view that plays its creative through a StreamItem player. loadAd works out the media URLs and
 * the player type, posts initPlayer through MainThread.post, and starts a UriLoader load whose
 * callback posts loadUri to set the source on the player and prepare it. Lifecycle overrides such
 * as attachTo, startPlayer, pauseSafe, onStop, setVolumeSafe and setTrackSafe only post task
 * objects through MainThread.post. The static helpers act on the shared player field and do
 * nothing while it is null. Player events come back through PlayerEventListener, which fans out to
 * the optional listener, the presenter and the controls.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public final class PlayerAdView extends BaseAdView {
    /**
     * Null until initPlayer succeeds, and set back to null by releasePlayer. Every helper checks
     * it for null, so calls made before loading or after release have no effect.
     */
    public StreamItem player;
    /**
     * May be null; each use is guarded, and the presenter is still notified when it is absent.
     */
    public final PlayerAdListener listener;

    /**
     * The listener is stored after the base constructor returns; nothing else is set up until
     * loadAd runs.
     */
    public PlayerAdView(Context context, Object adData, UriLoader uriLoader, AdConfig adConfig, AdPresenter adPresenter, AdPlacement adPlacement, AdAnalytics adAnalytics, PlayerAdListener listener) {
        super(context, adData, uriLoader, adConfig, adPresenter, adPlacement, adAnalytics);
        this.listener = listener;
    }

    /**
     * Thin static wrapper around attachView.
     */
    public static void runAttachView(PlayerAdView view, ViewGroup adContainer) {
        attachView(view, adContainer);
    }

    public static final AdPresenter getPresenter(PlayerAdView view) {
        return view.getAdPresenter();
    }

    public static final StreamItem getPlayer(PlayerAdView view) {
        return view.player;
    }

    public static final PlayerAdListener getListener(PlayerAdView view) {
        return view.listener;
    }

    /**
     * Uses the player through its Stoppable type; when no player exists the call is skipped.
     */
    public static final void stopPlayback(PlayerAdView view) {
        Stoppable stoppable = view.player;
        if (stoppable != null) {
            stoppable.stop();
        }
    }

    public static void runFinishPlayback(PlayerAdView view) {
        finishPlayback(view);
    }

    public static void runStopPlayback(PlayerAdView view) {
        stopPlayback(view);
    }

    /**
     * Errors go to the listener's onError and then to presenter.onError. This path is used for
     * init failures, a bad URL, URI load errors and track-change errors.
     */
    private final void reportError(PlaybackParams error) {
        AdListener adListener = this.listener;
        if (adListener != null) {
            adListener.onError(error);
        }
        // The presenter is called whether or not a listener exists.
        getAdPresenter().onError(this, error);
    }

    /**
     * Reports attachment only when both a listener and a player exist; otherwise nothing is passed
     * on.
     */
    public static final void attachView(PlayerAdView view, ViewGroup adContainer) {
        StreamItem streamItem = view.player;
        AdListener adListener = view.listener;
        if (adListener != null && streamItem != null) {
            adListener.onAttached(streamItem.getView(), adContainer);
        }
    }

    /**
     * Same listener call as reportError, but the presenter gets onFailure instead. Only playback
     * errors from PlayerEventListener.onError take this path.
     */
    private final void reportFailure(PlaybackParams error) {
        AdListener adListener = this.listener;
        if (adListener != null) {
            adListener.onError(error);
        }
        getAdPresenter().onFailure(this, error);
    }

    public static void runReleasePlayer(PlayerAdView view) {
        releasePlayer(view);
    }

    public static void runPausePlayer(PlayerAdView view) {
        pausePlayer(view);
    }

    public static final void setTrack(PlayerAdView view, Integer trackId) {
        PlaybackControls playbackControls = view.player;
        if (playbackControls != null) {
            playbackControls.setTrack(trackId);
        }
    }

    /**
     * Releases the player and then always clears the field. Any task that runs later, such as
     * loadUri or play, finds null and does nothing.
     */
    public static final void releasePlayer(PlayerAdView view) {
        StreamItem streamItem = view.player;
        if (streamItem != null) {
            streamItem.release();
        }
        view.player = null;
    }

    public static void runStartPlayback(PlayerAdView view) {
        startPlayback(view);
    }

    public static void runReplayPlayer(PlayerAdView view) {
        replayPlayer(view);
    }

    /**
     * The player is stored only after onLoaded returns. If the factory or the listener throws, the
     * field stays unset and the error goes through reportError.
     */
    public static final void initPlayer(PlayerAdView view, String type) {
        try {
            StreamItem createdPlayer = PlayerFactories.createPlayer(view.getPlayerFactory(), type);
            // The event listener is installed before the player is exposed to the listener or
            // stored, so no player event happens without a handler.
            createdPlayer.setEventListener(view.new PlayerEventListener());
            AdListener adListener = view.listener;
            if (adListener != null) {
                adListener.onLoaded(createdPlayer.getView());
            }
            view.player = createdPlayer;
        } catch (Throwable th) {
            // Any Throwable is logged and then turned into PlaybackParams through fromThrowable.
            ErrorLogger.log(th);
            view.reportError(PlaybackParams.Companion.fromThrowable(th));
        }
    }

    public static final void dispatchFailure(PlayerAdView view, PlaybackParams error) {
        view.reportFailure(error);
    }

    /**
     * Does not stop the player directly; it posts a StopTask through postPlayback.
     */
    public static final void finishPlayback(PlayerAdView view) {
        view.postPlayback();
    }

    public static void runSetVolume(PlayerAdView view, Integer volume) {
        setVolume(view, volume);
    }

    public static void runSetTrack(PlayerAdView view, Integer trackId) {
        setTrack(view, trackId);
    }

    /**
     * Static route to reportError, used by the inner callbacks.
     */
    public static final void dispatchError(PlayerAdView view, PlaybackParams error) {
        view.reportError(error);
    }

    /**
     * Passes the boxed volume unchanged to the player, so a null value reaches the player as null.
     */
    public static final void setVolume(PlayerAdView view, Integer volume) {
        PlaybackControls playbackControls = view.player;
        if (playbackControls != null) {
            playbackControls.setVolume(volume);
        }
    }

    public static final void pausePlayer(PlayerAdView view) {
        StreamItem streamItem = view.player;
        if (streamItem != null) {
            streamItem.pause();
        }
    }

    public static final void replayPlayer(PlayerAdView view) {
        Replayable replayable = view.player;
        if (replayable != null) {
            replayable.replay();
        }
    }

    public static final void startPlayback(PlayerAdView view) {
        StreamItem streamItem = view.player;
        if (streamItem != null) {
            streamItem.play();
        }
    }

    /**
     * A null container throws NullPointerException before anything is posted.
     */
    @Override
    public void attachTo(ViewGroup adContainer) {
        adContainer.getClass();
        MainThread.post(new AttachViewTask(this, adContainer));
    }

    /**
     * Resuming just posts a play task through startPlayer.
     */
    @Override
    public void onResume() {
        startPlayer();
    }

    @Override
    public void onClick() {
        // The base click handling runs before the listener is told.
        super.onClick();
        AdListener adListener = this.listener;
        if (adListener != null) {
            adListener.onClicked();
        }
    }

    /**
     * Resolves URLs in this order: a StringListHolder source gives its URL list; any other source
     * type is logged and leaves the list null without falling back; if there is no resource or no
     * source, the ad URL, when present, becomes a one-element list.
     */
    @Override
    public void loadAd() {
        // Загрузка медиа-ресурса
        ValueHolder resource = getAdData().getResource();
        List urls = null;
        ResourceSource source = resource != null ? resource.getSource() : null;

        if (source != null) {
            if (source instanceof StringListHolder) {
                urls = ((StringListHolder) source).getUrls();
            } else {
                logError("Invalid resource type (" + source.getClass().getSimpleName() + "), it should be UrlResourceSource");
            }
        } else {
            String url = getAdData().getUrl();
            if (url != null) {
                urls = ListUtils2.singletonListOf(url);
            }
        }

        // A null list becomes an empty list before parsing. If fromList returns null, the error
        // message includes the raw list, and no player is created.
        AdUrl adUrl = AdUrl.Companion.fromList(urls == null ? CollectionIndexUtils.emptyList() : urls);
        if (adUrl == null) {
            reportError(new PlaybackParams("Invalid adm url (" + urls + ")"));
            return;
        }

        // A STREAM URL always uses the "exo" player; any other URL type uses the ad's "player"
        // parameter, which may be null.
        String type = (adUrl.getType() == AdUrl.Type.STREAM) ? "exo" : getAdData().getParam("player");
        PlayerAdView view = this;
        String playerType = type;
        // initPlayer is posted before the load starts. loadUri sets the source only if a player
        // exists when it runs; otherwise the URI is dropped.
        MainThread.post(() -> initPlayer(view, playerType));
        // Results arrive through UriLoadCallback: success posts loadUri, and failure goes to
        // dispatchError.
        getUriLoader().load(adUrl, getLoadParams(), new UriLoadCallback());
    }

    @Override
    public void startPlayer() {
        MainThread.post(new PlayHandlerTask(this));
    }

    @Override
    public void pauseSafe() {
        MainThread.post(new PauseTask(this));
    }

    @Override
    public void onHide() {
        super.onHide();
        MainThread.post(new HideTask(this));
    }

    /**
     * With a listener, the listener gets a FinishTask and decides when to run it; without one,
     * playback is wrapped up at once through postPlayback.
     */
    @Override
    public void onFinish() {
        AdListener adListener = this.listener;
        if (adListener != null) {
            adListener.onFinish(new FinishTask(this));
        } else {
            postPlayback();
        }
    }

    /**
     * Posts a ReleaseTask; the view itself keeps no other teardown state.
     */
    @Override
    public void onStop() {
        MainThread.post(new ReleaseTask(this));
    }

    @Override
    public void setVolumeSafe(Integer volume) {
        MainThread.post(new VolumeTask(this, volume));
    }

    /**
     * Returns null before the player is created or after it is released.
     */
    @Override
    public View getView() {
        StreamItem streamItem = this.player;
        if (streamItem != null) {
            return streamItem.getView();
        }
        return null;
    }

    public final void postPlayback() {
        MainThread.post(new StopTask(this));
    }

    @Override
    public void setTrackSafe(Integer trackId) {
        MainThread.post(new TrackTask(this, trackId));
    }

    /**
     * Also called from PlayerEventListener.onStarted, so the base class and the listener hear
     * about the show when playback starts.
     */
    @Override
    public void onShown() {
        super.onShown();
        AdListener adListener = this.listener;
        if (adListener != null) {
            adListener.onShown();
        }
    }

    // Обработчик событий плеера
    public final class PlayerEventListener implements StreamEventListener {
        /**
         * Events from the player created in initPlayer, each checked for a non-null item.
         * Buffering start reports onPlaybackStarted with the stream id and volume, then shows
         * buffering on the controls.
         */
        @Override
        public void onBufferingStarted(StreamItem item) {
            item.getClass();
            PlayerAdListener playerListener = PlayerAdView.getListener(PlayerAdView.this);
            if (playerListener != null) {
                playerListener.onPlaybackStarted(item.getStreamId(), item.getVolume());
            }
            PlayerAdView.this.getControls().showBuffering();
        }

        /**
         * Tells the listener playback resumed, then updates the controls.
         */
        @Override
        public void onResumed(StreamItem item) {
            item.getClass();
            PlayerAdListener playerListener = PlayerAdView.getListener(PlayerAdView.this);
            if (playerListener != null) {
                playerListener.onResumed();
            }
            PlayerAdView.this.getControls().showResumed();
        }

        /**
         * A pause is reported to the listener as onReady with the player view, and to the
         * presenter as onPaused; the controls are not updated.
         */
        @Override
        public void onPaused(StreamItem item) {
            item.getClass();
            AdListener adListener = PlayerAdView.getListener(PlayerAdView.this);
            if (adListener != null) {
                adListener.onReady(item.getView());
            }
            PlayerAdView.getPresenter(PlayerAdView.this).onPaused(PlayerAdView.this);
        }

        /**
         * Listener first, then the controls, the same order as the other buffering callbacks.
         */
        @Override
        public void onBufferingEnded(StreamItem item) {
            item.getClass();
            PlayerAdListener playerListener = PlayerAdView.getListener(PlayerAdView.this);
            if (playerListener != null) {
                playerListener.onBufferingEnded();
            }
            PlayerAdView.this.getControls().showBufferingEnded();
        }

        /**
         * Player errors take the failure route, so the presenter gets onFailure rather than
         * onError.
         */
        @Override
        public void onError(StreamItem item, PlaybackParams error) {
            item.getClass();
            error.getClass();
            PlayerAdView.dispatchFailure(PlayerAdView.this, error);
        }

        /**
         * Listener first, then the controls show the stopped state.
         */
        @Override
        public void onStopped(StreamItem item) {
            item.getClass();
            PlayerAdListener playerListener = PlayerAdView.getListener(PlayerAdView.this);
            if (playerListener != null) {
                playerListener.onStopped();
            }
            PlayerAdView.this.getControls().showStopped();
        }

        /**
         * The end of playback puts the controls back to idle after the listener is told.
         */
        @Override
        public void onEnded(StreamItem item) {
            item.getClass();
            PlayerAdListener playerListener = PlayerAdView.getListener(PlayerAdView.this);
            if (playerListener != null) {
                playerListener.onEnded();
            }
            PlayerAdView.this.getControls().showIdle();
        }

        /**
         * Reads the id of the current view, or null when there is none. An active focus passes it
         * to controls.setTrack; an inactive one passes it to controls.setVolume.
         */
        @Override
        public void onFocusChanged(StreamItem item, boolean active) {
            item.getClass();
            View view = PlayerAdView.this.getCurrentView();
            Integer viewId;
            if (view != null) {
                viewId = view.getId();
            } else {
                viewId = null;
            }
            AdViewBase viewBase = PlayerAdView.this;
            if (active) {
                viewBase.getControls().setTrack(viewId);
                return;
            }
            viewBase.getControls().setVolume(viewId);
        }

        /**
         * Listener first, then the controls show the rendered state.
         */
        @Override
        public void onRendered(StreamItem item) {
            item.getClass();
            PlayerAdListener playerListener = PlayerAdView.getListener(PlayerAdView.this);
            if (playerListener != null) {
                playerListener.onRendered();
            }
            PlayerAdView.this.getControls().showRendered();
        }

        /**
         * Errors reported with a track change go through dispatchError, so the presenter gets
         * onError.
         */
        @Override
        public void onTrackChanged(StreamItem item, PlaybackParams error) {
            item.getClass();
            error.getClass();
            PlayerAdView.dispatchError(PlayerAdView.this, error);
        }

        /**
         * Progress goes only to the controls, with the stream id and the position; the listener is
         * not told.
         */
        @Override
        public void onProgress(StreamItem item, long position) {
            item.getClass();
            PlayerAdView.this.getControls().showProgress(item.getStreamId(), position);
        }

        /**
         * Volume changes go only to the listener; the controls are not updated.
         */
        @Override
        public void onVolumeChanged(StreamItem item, float volume) {
            item.getClass();
            PlayerAdListener playerListener = PlayerAdView.getListener(PlayerAdView.this);
            if (playerListener != null) {
                playerListener.onVolumeChanged(volume);
            }
        }

        /**
         * Listener first, then the controls show the prepared state.
         */
        @Override
        public void onPrepared(StreamItem item) {
            item.getClass();
            PlayerAdListener playerListener = PlayerAdView.getListener(PlayerAdView.this);
            if (playerListener != null) {
                playerListener.onPrepared();
            }
            PlayerAdView.this.getControls().showPrepared();
        }

        @Override
        public void onStarted(StreamItem item) {
            item.getClass();
            // onShown runs before the listener's onStarted, so the base class and the listener
            // record the show before the start callback.
            PlayerAdView.this.onShown();
            PlayerAdListener playerListener = PlayerAdView.getListener(PlayerAdView.this);
            if (playerListener != null) {
                playerListener.onStarted();
            }
            PlayerAdView.this.getControls().showStarted();
        }
    }

    // Колбэк для загрузки URI
    public final class UriLoadCallback implements UriLoader.Callback {
        /**
         * Static so that the posted lambda needs only the view and the URI.
         */
        public static final void loadUri(PlayerAdView view, Uri uri) {
            // The null check is outside the try, so a null URI throws instead of being reported.
            uri.getClass();
            // The source is set before prepare. If there is no player at this point, the URI is
            // ignored.
            try {
                StreamItem streamItem = PlayerAdView.getPlayer(view);
                if (streamItem != null) {
                    streamItem.setSource(uri);
                    streamItem.prepare();
                }
            } catch (Throwable th) {
                // A failure while setting the source or preparing is logged and reported as an
                // error, not as a failure.
                ErrorLogger.log(th);
                PlayerAdView.dispatchError(view, PlaybackParams.Companion.fromThrowable(th));
            }
        }

        /**
         * A load error is routed the same way as init errors, through dispatchError.
         */
        @Override
        public void onError(PlaybackParams error) {
            error.getClass();
            PlayerAdView.dispatchError(PlayerAdView.this, error);
        }

        /**
         * The cast assumes the loader delivers a Uri; any other type throws ClassCastException.
         */
        @Override
        public void onSuccess(Object object) {
            onUriLoaded((Uri) object);
        }

        /**
         * Runs on whatever thread the loader uses, so the player work is moved into a
         * MainThread.post task.
         */
        public void onUriLoaded(Uri uri) {
            uri.getClass();
            PlayerAdView playerAdView = PlayerAdView.this;
            MainThread.post(() -> {
                loadUri(playerAdView, uri);
            });
        }
    }
}
