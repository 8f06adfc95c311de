// Stand-in for the Google Mobile Ads (AdMob) SDK, under the names this app calls it by; no registry serves it.
package e.e.b.c.a;

/** AdListener: closed E, failed H, left the app S, loaded T, opened W, clicked p. */
public abstract class b_2 {
    public void E() {
    }

    public void H(l error) {
    }

    public void S() {
    }

    public void T() {
    }

    public void W() {
    }

    public void p() {
    }
}
