// Stand-in for the Facebook Audience Network SDK; no registry serves it.
package com.facebook.ads;

/**
 * Unlike the SDK's listener, this one lacks onAdClicked and onLoggingImpression.
 */
public interface AdListener {
    void onError(Ad ad, AdError error);

    void onAdLoaded(Ad ad);
}
