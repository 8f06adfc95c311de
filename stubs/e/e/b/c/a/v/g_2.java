// Stand-in for the Google Mobile Ads (AdMob) SDK, under the names this app calls it by; no registry serves it.
package e.e.b.c.a.v;

/** A native ad, and a, the listener told when one has loaded. */
public class g_2 {
    public interface a {
        void y(g_2 ad);
    }
}
