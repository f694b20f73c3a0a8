/*
 * Forwards each full-screen ad callback to a qc4 listener. An AdError is first converted into a
 * dy.
 */
package unnamed;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public class FullScreenCallbackAdapter extends FullScreenContentCallback {

    public final qc4 listener;

    public FullScreenCallbackAdapter(qc4 listener) {
        this.listener = listener;
    }

    @Override
    public void onAdClicked() {
        listener.onAdClicked();
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // On dismissal, login runs before onAdClosed.
        listener.login();
        listener.onAdClosed();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(
        AdError error
    ) {
        // The AdError's code and message are copied into a dy tagged with dy.жoпa.
        listener.onAdShowFailed(new dy(
            dy.жoпa,
            error.getCode(),
            error.getMessage()
        ));
    }

    @Override
    public void onAdImpression() {
        listener.onAdShown();
    }

}
