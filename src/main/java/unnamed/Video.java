package unnamed;

/**
 * The name the chat rows use for a video message (VideoSource).
 */
public interface Video extends VideoInfo {
}
