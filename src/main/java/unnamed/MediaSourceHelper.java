/*
 * Static helpers over a media source: prepare passes through to prepareSource with a fixed third
 * argument, and the two query methods return constants without looking at the source.
 */
package unnamed;

public abstract class MediaSourceHelper {
    public static void prepare(yads.ml1 mediaSource,
                               yads.ll1 mediaPeriodId,
                               yads.e63 callback) {
        mediaSource.prepareSource(mediaPeriodId, callback, yads.wc2.b);
    }

    public static yads.f43 getLoadResult(yads.ml1 mediaSource) {
        return null;
    }

    public static boolean isSupported(yads.ml1 mediaSource) {
        return true;
    }
}
