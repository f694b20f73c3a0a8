package unnamed;

/**
 * What the player needs of a video message (VideoSource is the one implementation).
 */
public interface VideoInfo {

    String getUrl();

    String getThumbnailUrl();

    int getDuration();
}
