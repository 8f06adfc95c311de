// Stand-in for the Google Mobile Ads (AdMob) SDK, under the names this app calls it by; no registry serves it.
package e.e.b.c.a.x;

/** OnInitializationCompleteListener. */
public interface b_2 {
    void a(a status);
}
