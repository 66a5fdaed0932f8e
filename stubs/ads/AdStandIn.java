package ads;

import com.badlogic.gdx.Gdx;

/**
 * Stand-in for the ad service, which is not rebuilt here: it shows no ads and only logs what it
 * was asked to show.
 */
public class AdStandIn {
    private boolean bannerShown = false;

    /**
     * Asked on every frame, so only a change is logged.
     */
    public void showBanner(boolean show) {
        if (show != bannerShown) {
            bannerShown = show;
            Gdx.app.log("Ads", show ? "banner shown" : "banner hidden");
        }
    }

    public void showInterstitial() {
        Gdx.app.log("Ads", "interstitial requested");
    }
}
