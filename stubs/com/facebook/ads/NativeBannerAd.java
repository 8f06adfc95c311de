// Stand-in for the Facebook Audience Network SDK; no registry serves it.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class NativeBannerAd extends BaseAd {
    /** The view the ad was last rendered into, if it still is. */
    public View view;

    public NativeBannerAd(Context context, String placementId) {
        super(placementId);
    }

    public void unregisterView() {
        view = null;
    }
}
