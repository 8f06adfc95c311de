/*
 * Static check for whether the calling thread runs the main looper.
 */
package app.ads;

import android.os.Looper;

public class ThreadUtil {

    public static boolean isMainThread() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return true;
        }
        return false;
    }

}
