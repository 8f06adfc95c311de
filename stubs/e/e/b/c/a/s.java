// Stand-in for the Google Mobile Ads (AdMob) SDK, under the names this app calls it by; no registry serves it.
package e.e.b.c.a;

/** VideoOptions, with its builder a (b: start muted). */
public class s {
    public boolean startMuted;

    public static class a {
        public boolean startMuted = true;

        public a b(boolean muted) {
            startMuted = muted;
            return this;
        }

        public s a() {
            s options = new s();
            options.startMuted = startMuted;
            return options;
        }
    }
}
