// Stand-in for the Google Mobile Ads (AdMob) SDK, under the names this app calls it by; no registry serves it.
package e.e.b.c.a;

/** AdRequest, with its builder a. */
public class d_2 {
    public static class a {
        public d_2 d() {
            return new d_2();
        }
    }
}
