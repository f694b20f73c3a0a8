/*
 * Keeps a per-format pool of preloaded ads, refills it in the background, and lets callers reserve
 * a ready ad against a NetworkAdUnit. tryLoad hands a LoadTask to LoadScheduler while the pool is
 * below its cap. The task walks the ad units in priority order, loading each one synchronously
 * until one succeeds, and inserts that ad into entries. takeReadyAd reserves an unreserved entry,
 * while releaseEntry and the removal methods undo reservations. Two locks guard entries and
 * reservations, and whenever both are held, entriesLock is taken first.
 */
package unnamed;

import android.content.Context;

import io.bidmachine.AdsFormat;
import io.bidmachine.NetworkAdUnit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;

public class AdCache {
    public final Context context;
    public final AdDispatcher dispatcher;
    public final Map formatConfigs;
    public final LoadScheduler scheduler;
    public final List<CachedAd> entries;
    /**
     * Weak keys let a reservation vanish once its NetworkAdUnit is no longer referenced elsewhere.
     */
    public final Map<NetworkAdUnit, CachedAd> reservations;
    public final Object entriesLock;
    public final Object reservationsLock;
    public final Logger logger;
    public final String tag;
    public final long timeoutMillis;
    public final String cacheName;

    public AdCache(Context context, AdDispatcher dispatcher, String cacheName, Map map, String tag, long timeoutMillis) {
        this.logger = new Logger(cacheName + "Loader");
        this.context = context;
        this.dispatcher = dispatcher;
        this.cacheName = cacheName;
        this.formatConfigs = new HashMap();
        this.tag = tag;
        this.timeoutMillis = timeoutMillis;
        this.scheduler = new LoadScheduler();
        this.entries = new ArrayList<>();
        this.reservations = new WeakHashMap<>();
        this.entriesLock = new Object();
        this.reservationsLock = new Object();
        for (AdsFormat adsFormat : AdsFormat.values()) {
            FormatConfig config = (FormatConfig) map.get(adsFormat);
            // Formats with no config or an empty ad unit list are left out, so tryLoad returns
            // false for them; for each kept config, the list returned by getAdUnits is sorted by
            // descending priority.
            if (config != null && !config.getAdUnits().isEmpty()) {
                sortByPriority(config.getAdUnits());
                this.formatConfigs.put(config.getFormat(), config);
            }
        }
    }

    public CachedAd findReserved(final NetworkAdUnit networkAdUnit) {
        CachedAd cachedAd;
        synchronized (this.reservationsLock) {
            cachedAd = this.reservations.get(networkAdUnit);
        }
        return cachedAd;
    }

    public void reserve(final NetworkAdUnit networkAdUnit, final CachedAd cachedAd) {
        synchronized (this.reservationsLock) {
            Logging.log(this.logger, () -> String.format("reserveGAMAd (networkAdUnitId - %s, %s)", networkAdUnit.getId(), cachedAd));
            this.reservations.put(networkAdUnit, cachedAd);
        }
    }

    public void unreserve(final NetworkAdUnit networkAdUnit) {
        synchronized (this.reservationsLock) {
            Logging.log(this.logger, () -> String.format("unReserveGAMAd (networkAdUnitId - %s)", networkAdUnit.getId()));
            this.reservations.remove(networkAdUnit);
        }
    }

    public boolean isReserved(final CachedAd cachedAd) {
        synchronized (this.reservationsLock) {
            return this.reservations.containsValue(cachedAd);
        }
    }

    public void releaseReservations(final CachedAd cachedAd) {
        synchronized (this.reservationsLock) {
            final List<NetworkAdUnit> list = new ArrayList<NetworkAdUnit>();
            // Matching keys are collected first and removed afterwards, because removing entries
            // while iterating the entry set would break the iteration; unreserve re-enters the
            // same lock.
            for (Map.Entry entry : this.reservations.entrySet()) {
                if (((CachedAd) entry.getValue()).equals(cachedAd)) {
                    list.add((NetworkAdUnit) entry.getKey());
                }
            }
            for (final NetworkAdUnit adUnit : list) {
                this.unreserve(adUnit);
            }
        }
    }

    // First cached ad with the given id that is not reserved yet.
    public CachedAd findEntry(String requestId) {
        synchronized (this.entriesLock) {
            for (final CachedAd cachedAd : this.entries) {
                if (cachedAd.getRequestId().equals(requestId)) {
                    // The list is kept in descending priority, so the first free match is the
                    // highest-priority one; reservationsLock is taken inside entriesLock here.
                    if (!this.isReserved(cachedAd)) {
                        return cachedAd;
                    }
                }
            }
            return null;
        }
    }

    public void removeEntry(final CachedAd cachedAd) {
        this.removeFromCache(cachedAd);
    }

    public void releaseEntry(final CachedAd cachedAd, final boolean consumed) {
        // A consumed ad is marked consumed and dropped from the cache; an unconsumed one only
        // loses its reservations and stays available to findEntry.
        if (consumed) {
            cachedAd.consume();
            this.removeFromCache(cachedAd);
        }
        else {
            this.releaseReservations(cachedAd);
        }
    }

    public final void disposeEntry(final CachedAd cachedAd) {
        try {
            cachedAd.destroy();
        }
        catch (Throwable t) {
            // the entry is removed even if destroying it fails
        }
        this.removeFromCache(cachedAd);
    }

    public final void removeFromCache(final CachedAd cachedAd) {
        synchronized (this.entriesLock) {
            if (this.entries.remove(cachedAd)) {
                Logging.log(this.logger, () -> String.format("removeFromCaches (%s)", cachedAd));
            }
            // Reservations are dropped even when the ad was not in entries.
            this.releaseReservations(cachedAd);
        }
    }

    public final int countActive(final FormatConfig config) {
        synchronized (this.entriesLock) {
            int n = 0;
            for (final CachedAd cachedAd : this.entries) {
                // Counts every cached entry of the format, whether reserved or not.
                if (cachedAd.getFormat() != config.getFormat()) {
                    continue;
                }
                ++n;
            }
            return n;
        }
    }

    public void loadAll() {
        for (final AdsFormat adsFormat : AdsFormat.values()) {
            this.tryLoad(adsFormat);
        }
    }

    public boolean tryLoad(final AdsFormat adsFormat) {
        final FormatConfig config = (FormatConfig) this.formatConfigs.get(adsFormat);
        if (config == null) {
            return false;
        }
        // No load is scheduled once the pool holds getMaxCached entries. A return of true means a
        // task was handed over, though the scheduler may still skip it while a load for the format
        // is pending. Each task waits 500 ms between ad units.
        if (this.countActive(config) >= config.getMaxCached()) {
            return false;
        }
        this.scheduler.scheduleLoad(adsFormat, new LoadTask(this, config, 500));
        return true;
    }

    public void insertSorted(final CachedAd cachedAd) {
        synchronized (this.entriesLock) {
            // Duplicates are ignored. After adding, the list is re-sorted by descending priority,
            // so priorities 0.5 and 2.0 end up as 2.0 then 0.5, and equal priorities keep
            // insertion order because the sort is stable.
            if (this.entries.contains(cachedAd)) {
                return;
            }
            this.entries.add(cachedAd);
            Collections.sort(this.entries, (o1, o2) -> -Float.compare(o1.getPriority(), o2.getPriority()));
        }
    }

    public AdUnitConfig takeReadyAd(final NetworkAdUnit networkAdUnit, final String requestId) {
        // Finding and reserving both happen under entriesLock, so two concurrent calls cannot
        // reserve the same entry; null means no free entry has that request id.
        synchronized (this.entriesLock) {
            final CachedAd entry = this.findEntry(requestId);
            if (entry == null) {
                return null;
            }
            this.reserve(networkAdUnit, entry);
            return entry.getUnitConfig();
        }
    }

    public final void sortByPriority(final List<AdUnitConfig> list) {
        // Negating Float.compare puts the highest priority first.
        Collections.sort(list, (o1, o2) -> -Float.compare(o1.getPriority(), o2.getPriority()));
    }

    public String getTag() {
        return this.tag;
    }

    public String getCacheName() {
        return this.cacheName;
    }

    public long getTimeoutMillis() {
        return this.timeoutMillis;
    }

    public static Context getContext(AdCache adCache) {
        return adCache.context;
    }

    public static AdDispatcher getDispatcher(AdCache adCache) {
        return adCache.dispatcher;
    }

    public static void disposeEntryOf(AdCache adCache, CachedAd cachedAd) {
        adCache.disposeEntry(cachedAd);
    }

    // Runs at most one load per ad format at a time.
    public static class LoadScheduler
    {
        public static final int processors;
        public static final int POOL_SIZE;
        public final ScheduledExecutorService executor;
        public final Map<AdsFormat, Map<String, Future<?>>> loadsByFormat;
        public final Object lock;

        public LoadScheduler() {
            this.executor = Executors.newScheduledThreadPool(LoadScheduler.POOL_SIZE);
            this.loadsByFormat = new EnumMap<>(AdsFormat.class);
            this.lock = new Object();
        }

        public final void scheduleLoad(final AdsFormat adsFormat, final LoadTask loadTask) {
            try {
                synchronized (this.lock) {
                    Map<String, Future<?>> requestIdFutureMap = this.loadsByFormat.get(adsFormat);
                    // A new task is submitted only when the format has no recorded pending future;
                    // otherwise the call does nothing.
                    if (requestIdFutureMap == null || requestIdFutureMap.isEmpty()) {
                        // Submitting and recording both happen inside the lock, and the task's
                        // removeLoad takes the same lock, so a fast task cannot remove its future
                        // before it is recorded.
                        final Future<?> submit = this.executor.submit(() -> {
                            loadTask.run();
                            this.removeLoad(adsFormat, LoadTask.requestIdOf(loadTask));
                        });
                        if (requestIdFutureMap == null) {
                            requestIdFutureMap = new HashMap<>();
                            this.loadsByFormat.put(adsFormat, requestIdFutureMap);
                        }
                        requestIdFutureMap.put(LoadTask.requestIdOf(loadTask), submit);
                    }
                }
            }
            catch (Throwable t) {
                // scheduling failures are ignored
            }
        }

        public final void removeLoad(final AdsFormat key, final String requestId) {
            synchronized (this.lock) {
                // The per-format map is kept even when it becomes empty, and scheduleLoad treats
                // an empty map as no pending load.
                final Map requestIdFutureMap = this.loadsByFormat.get(key);
                if (requestIdFutureMap != null) {
                    requestIdFutureMap.remove(requestId);
                }
            }
        }

        public static void schedule(LoadScheduler loadScheduler, AdsFormat adsFormat, LoadTask task) {
            loadScheduler.scheduleLoad(adsFormat, task);
        }

        static {
            processors = Runtime.getRuntime().availableProcessors();
            // The pool size is processors minus one, clamped to 2..4: 8 processors give 4, and 2
            // processors give max(2, 1) = 2.
            POOL_SIZE = Math.max(2, Math.min(LoadScheduler.processors - 1, 4));
        }
    }

        public static class LoadTask implements Runnable
        {
            public final AdCache adCache;
            public final FormatConfig config;
            public final int retryDelayMillis;
            public final String requestId;

            public LoadTask(final AdCache adCache, final FormatConfig config, final int retryDelayMillis) {
                // A fresh random id per task is the key of its future in LoadScheduler.
                this.requestId = UUID.randomUUID().toString();
                this.adCache = adCache;
                this.config = config;
                this.retryDelayMillis = retryDelayMillis;
            }

            @Override
            public void run() {
                try {
                    // Iterates a copy of the ad unit list in its stored order, which the
                    // constructor sorted by priority.
                    final List<AdUnitConfig> list = new ArrayList<AdUnitConfig>(this.config.getAdUnits());
                    for (final AdUnitConfig adUnit : list) {
                        final CachedAd cachedAd = AdCache.getDispatcher(this.adCache).createAd(this.adCache, this.config.getFormat(), adUnit);
                        // Units for which the dispatcher creates no ad are skipped without
                        // waiting.
                        if (cachedAd == null) {
                            continue;
                        }
                        if (this.tryLoadInto(cachedAd)) {
                            return;
                        }
                        // After a failed unit, the task sleeps retryDelayMillis before trying the
                        // next one; an interrupt here ends the run through the catch.
                        Thread.sleep(this.retryDelayMillis);
                    }
                }
                catch (Throwable t) {
                    // load failures are ignored
                }
            }

            // Loads the ad synchronously; keeps it if loaded, disposes it otherwise.
            public final boolean tryLoadInto(final CachedAd cachedAd) {
                final CountDownLatch countDownLatch = new CountDownLatch(1);
                try {
                    cachedAd.load(AdCache.getContext(this.adCache), new LatchCallback(countDownLatch));
                    // await has no timeout, so the thread blocks until a listener callback counts
                    // down.
                    countDownLatch.await();
                }
                catch (Throwable t) {
                    // If load or the wait throws, the outcome is still decided by isLoaded below.
                    countDownLatch.countDown();
                }
                if (cachedAd.isLoaded()) {
                    this.adCache.insertSorted(cachedAd);
                    return true;
                }
                AdCache.disposeEntryOf(this.adCache, cachedAd);
                return false;
            }

            public static String requestIdOf(LoadTask loadTask) {
                return loadTask.requestId;
            }

            /**
             * Both callbacks release the waiting loader; success or failure is read afterwards
             * from isLoaded.
             */
            public static class LatchCallback implements AdLoadListener
            {
                public final CountDownLatch latch;

                public LatchCallback(final CountDownLatch latch) {
                    this.latch = latch;
                }

                @Override
                public void onLoaded(final CachedAd cachedAd) {
                    this.latch.countDown();
                }

                @Override
                public void onLoadFailed(final CachedAd cachedAd, final LoadError error) {
                    this.latch.countDown();
                }
            }
        }
    }
