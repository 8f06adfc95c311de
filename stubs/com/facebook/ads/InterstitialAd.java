// Stand-in for the Facebook Audience Network SDK; no registry serves it.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd extends BaseAd {
    public InterstitialAd(Context context, String placementId) {
        super(placementId);
    }

    /** There is no ad screen here: showing only uses the ad up. */
    public boolean show() {
        // Nothing is shown, unlike the SDK; the only effect is clearing loaded.
        boolean shown = loaded;
        loaded = false;
        return shown;
    }
}
