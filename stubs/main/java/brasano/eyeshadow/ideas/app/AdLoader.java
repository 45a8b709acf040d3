/*
 * Stand-in for the ad service, which can't be had here: there is no ad network, so the ad area
 * that the galleries hand in stays empty.
 */
package brasano.eyeshadow.ideas.app;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdLoader {

    private AdLoader() {
    }

    public static void loadAd(Activity activity, LinearLayout adLayout) {
        // no ad network: nothing to load
    }
}
