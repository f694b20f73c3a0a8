package unnamed;

import android.view.View;

import com.google.android.gms.ads.AdView;

/**
 * Drives a banner AdView along the screen's life: shown or hidden as the screen decides, resumed,
 * paused and destroyed with the screen. A null view (a layout without a banner) is ignored.
 */
public class AdBannerController {

    public final AdView adView;

    public AdBannerController(AdView adView) {
        this.adView = adView;
    }

    /** Hidden banners take no space (GONE). */
    public void setVisible(boolean visible) {
        if (adView != null) {
            adView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void resume() {
        if (adView != null) {
            adView.resume();
        }
    }

    public void pause() {
        if (adView != null) {
            adView.pause();
        }
    }

    public void destroy() {
        if (adView != null) {
            adView.destroy();
        }
    }
}
