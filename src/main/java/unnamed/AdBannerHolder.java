package unnamed;

import com.google.android.gms.ads.AdView;

/** The name the user screen gives to {@link AdBannerController}. */
public class AdBannerHolder extends AdBannerController {

    public AdBannerHolder(AdView adView) {
        super(adView);
    }
}
