// Stand-in for the Google Mobile Ads (AdMob) SDK, under the names this app calls it by; no registry serves it.
package e.e.b.c.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * MobileAds. Every load answers 'no fill' through its failure callback on the main looper; only a
 * test that sets fill makes loads succeed.
 */
public class n {
    public static boolean fill = false;

    public static void a(Context context, e.e.b.c.a.x.b_2 listener) {
        listener.a(new e.e.b.c.a.x.a());
    }

    /** Posts the answer to a load on the main looper. */
    public static void answer(final Runnable failed, final Runnable filled) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                (fill ? filled : failed).run();
            }
        });
    }
}
