/*
 * Callback for reported events, whose float value and timestamp may be null, followed by a finish
 * signal.
 */
package unnamed;

public interface AdEventListener {
    void onReport(String type, Float value, Float timestamp);
    
    void onFinished();
}
