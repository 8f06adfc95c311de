// Stand-in for the Google Mobile Ads (AdMob) SDK, under the names this app calls it by; no registry serves it.
package e.e.b.c.a;

/** AdError. */
public class a {
    public final String message;

    public a(String message) {
        this.message = message;
    }

    public String c() {
        return message;
    }
}
