// Stand-in for the Google Mobile Ads (AdMob) SDK, under the names this app calls it by; no registry serves it.
package e.e.b.c.a;

import android.content.Context;

import e.e.b.c.a.v.g_2;

/** AdLoader for native ads, with its builder a; a(request) loads. */
public class c_2 {
    public g_2.a nativeListener;
    public b_2 adListener;

    public void a(d_2 request) {
        n.answer(new Runnable() {
            @Override
            public void run() {
                adListener.H(l.NO_FILL);
            }
        }, new Runnable() {
            @Override
            public void run() {
                nativeListener.y(new g_2());
            }
        });
    }

    public static class a {
        public final c_2 loader = new c_2();

        /**
         * Context and unit id go unused; the SDK loads by them.
         */
        public a(Context context, String adUnitId) {
        }

        public a e(g_2.a listener) {
            loader.nativeListener = listener;
            return this;
        }

        public a f(b_2 listener) {
            loader.adListener = listener;
            return this;
        }

        public a g(e.e.b.c.a.v.b_2 options) {
            return this;
        }

        public c_2 a() {
            return loader;
        }
    }
}
