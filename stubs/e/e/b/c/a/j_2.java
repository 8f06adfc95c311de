// Stand-in for the Google Mobile Ads (AdMob) SDK, under the names this app calls it by; no registry serves it.
package e.e.b.c.a;

/** FullScreenContentCallback: dismissed a, failed to show b, showed c. */
public abstract class j_2 {
    public void a() {
    }

    public void b(a error) {
    }

    public void c() {
    }
}
