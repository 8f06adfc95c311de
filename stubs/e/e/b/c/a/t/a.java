// Stand-in for the Google Mobile Ads (AdMob) SDK, under the names this app calls it by; no registry serves it.
package e.e.b.c.a.t;

import android.app.Activity;
import android.content.Context;

import e.e.b.c.a.d_2;
import e.e.b.c.a.j_2;
import e.e.b.c.a.l;
import e.e.b.c.a.n;

/** AppOpenAd: a(...) loads, b(activity, callback) shows; a_2 is the load callback. */
public class a {
    /**
     * Ignores context, unit id and orientation, which the SDK loads by.
     */
    public static void a(Context context, String adUnitId, d_2 request, int orientation, final a_2 callback) {
        n.answer(new Runnable() {
            @Override
            public void run() {
                callback.b(l.NO_FILL);
            }
        }, new Runnable() {
            @Override
            public void run() {
                callback.c(new a());
            }
        });
    }

    /** Shows the ad, which is then dismissed at once: there is no ad screen here. */
    public void b(Activity activity, j_2 callback) {
        callback.c();
        callback.a();
    }

    public abstract static class a_2 {
        public void b(l error) {
        }

        public void c(a ad) {
        }
    }
}
