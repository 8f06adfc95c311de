// Stand-in for Google's native ad template view; no registry serves it.
package com.google.android.ads.nativetemplates;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import e.e.b.a.a.a.a_2;
import e.e.b.c.a.v.g_2;

/** A frame that holds one native ad and its style. */
public class TemplateView extends FrameLayout {
    public a_2 styles;
    public g_2 nativeAd;

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStyles(a_2 styles) {
        this.styles = styles;
    }

    /**
     * This only stores the ad; Google's template fills its views from it.
     */
    public void setNativeAd(g_2 nativeAd) {
        this.nativeAd = nativeAd;
    }
}
