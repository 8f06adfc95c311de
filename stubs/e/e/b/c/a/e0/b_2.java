// Stand-in for the Google Mobile Ads (AdMob) SDK, under the names this app calls it by; no registry serves it.
package e.e.b.c.a.e0;

import e.e.b.c.a.l;

/** RewardedAdLoadCallback: failed b, loaded c. */
public abstract class b_2 {
    public void b(l error) {
    }

    public void c() {
    }
}
