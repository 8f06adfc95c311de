// Stand-in for the Google Mobile Ads (AdMob) SDK, under the names this app calls it by; no registry serves it.
package e.e.b.c.a;

/** LoadAdError. */
public class l extends a {
    public static final l NO_FILL = new l("No fill");

    public l(String message) {
        super(message);
    }
}
