// Stand-in for the Google Mobile Ads (AdMob) SDK, under the names this app calls it by; no registry serves it.
package e.e.b.c.a.e0;

import android.content.Context;

import e.e.b.c.a.d_2;
import e.e.b.c.a.l;
import e.e.b.c.a.n;

/** RewardedAd; a(request, callback) loads. */
public class a {
    public final String adUnitId;

    public a(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void a(d_2 request, final b_2 callback) {
        n.answer(new Runnable() {
            @Override
            public void run() {
                callback.b(l.NO_FILL);
            }
        }, new Runnable() {
            @Override
            public void run() {
                callback.c();
            }
        });
    }
}
