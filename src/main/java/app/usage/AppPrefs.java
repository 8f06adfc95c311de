package app.usage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own settings: the visit state (0 first visit, 1 visited, 2 rated), the scan state that
 * the home header shows (0 not scanned, 1 scan started, 2 junk found) and the junk size in bytes.
 */
public class AppPrefs {
	/**
	 * Every accessor opens the private file by this name. Changing the name loses the stored
	 * states.
	 */
	public static String prefsName = "app_info_data";

	static public SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
	}

	static public int getVisitState(Context context) {
		return prefs(context).getInt("VisitState", 0);
	}

	static public void setVisitState(Context context, int state) {
		// commit writes synchronously before returning, so a read right after sees the new state.
		prefs(context).edit().putInt("VisitState", state).commit();
	}

	static public int getCurrentState(Context context) {
		return prefs(context).getInt("CurrentState", 0);
	}

	static public void setCurrentState(Context context, int state) {
		prefs(context).edit().putInt("CurrentState", state).commit();
	}

	static public float getJunkSize(Context context) {
		return prefs(context).getFloat("JunkSize", 0);
	}

	/**
	 * Stored as a float, which holds whole numbers exactly only up to 2^24. Byte counts above
	 * about 16 MB may be rounded.
	 */
	static public void setJunkSize(Context context, float size) {
		prefs(context).edit().putFloat("JunkSize", size).commit();
	}
}
