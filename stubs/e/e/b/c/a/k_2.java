// Stand-in for the Google Mobile Ads (AdMob) SDK, under the names this app calls it by; no registry serves it.
package e.e.b.c.a;

import android.content.Context;

/** InterstitialAd: unit id g, listener e, load d, loaded b, loading c, show j. */
public class k_2 {
    public String adUnitId;
    public b_2 listener;
    public boolean loaded = false;
    public boolean loading = false;

    public k_2(Context context) {
    }

    public void g(String id) {
        adUnitId = id;
    }

    public void e(b_2 adListener) {
        listener = adListener;
    }

    public void d(d_2 request) {
        loading = true;
        n.answer(new Runnable() {
            @Override
            public void run() {
                loading = false;
                listener.H(l.NO_FILL);
            }
        }, new Runnable() {
            @Override
            public void run() {
                loading = false;
                loaded = true;
                listener.T();
            }
        });
    }

    public boolean b() {
        return loaded;
    }

    public boolean c() {
        return loading;
    }

    /** Shows the ad, which is then closed at once: there is no ad screen here. */
    public void j() {
        // Runs even with nothing loaded; the SDK then shows nothing.
        loaded = false;
        listener.W();
        listener.E();
    }
}
