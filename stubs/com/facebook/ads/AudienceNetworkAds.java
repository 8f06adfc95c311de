// Stand-in for the Facebook Audience Network SDK; no registry serves it.
package com.facebook.ads;

import android.content.Context;

/** Loads fill only once a test sets fill. */
public class AudienceNetworkAds {
    public static boolean fill = false;

    /**
     * This is empty here, while the SDK's initialize sets the SDK up.
     */
    public static void initialize(Context context) {
    }
}
