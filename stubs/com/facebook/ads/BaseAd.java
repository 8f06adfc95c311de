// Stand-in for the Facebook Audience Network SDK; no registry serves it.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * What the interstitial and the native banner share: a load answers 'no fill' through onError on
 * the main looper, unless a test set AudienceNetworkAds.fill.
 */
abstract class BaseAd implements Ad {
    public final String placementId;
    public AdListener listener;
    public boolean loaded = false;

    BaseAd(String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // No request is made: this answers NO_FILL unless a test set fill, unlike the SDK,
                // which fetches an ad.
                if (!AudienceNetworkAds.fill) {
                    listener.onError(BaseAd.this, AdError.NO_FILL);
                    return;
                }
                loaded = true;
                listener.onAdLoaded(BaseAd.this);
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }
}
