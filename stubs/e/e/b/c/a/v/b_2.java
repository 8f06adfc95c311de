// Stand-in for the Google Mobile Ads (AdMob) SDK, under the names this app calls it by; no registry serves it.
package e.e.b.c.a.v;

import e.e.b.c.a.s;

/** NativeAdOptions, with its builder a (f: video options). */
public class b_2 {
    public s videoOptions;

    public static class a {
        public s videoOptions;

        public a f(s options) {
            videoOptions = options;
            return this;
        }

        public b_2 a() {
            b_2 options = new b_2();
            options.videoOptions = videoOptions;
            return options;
        }
    }
}
