/*
 * Static helpers that keep the ad switch, the click count and the last seen hour and day in one
 * private SharedPreferences file, so AdManager's click cap survives app restarts.
 */
package app.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.format.Time;

import com.jallenex.ads.mainlib;

public class AdPrefs {
	public static String prefsName = "all_info_data_sdk";

	static public boolean isAdEnabled(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(prefsName,
				Context.MODE_PRIVATE);
		return prefs.getBoolean("AdEnable", true);
	}

	static public int getClickNum(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(prefsName,
				Context.MODE_PRIVATE);
		return prefs.getInt("AdClickNum", 0);
	}

	/**
	 * A change in either the hour or the day of the month counts as a new hour. In that case both
	 * values are stored, the click count is set to zero and the method returns true. The first
	 * call ever returns true, because both stored values start at -1. Any exception is logged and
	 * reported as false.
	 */
	static public boolean resetClicksIfNewHour(Context context) {
		boolean isNewHour = false;
		try {
			Time now = new Time();
			now.setToNow();

			SharedPreferences prefs = context.getSharedPreferences(prefsName,
					Context.MODE_PRIVATE);
			int oldDay = prefs.getInt("SDKDAYVAL", -1);
			int oldHour = prefs.getInt("SDKHOURVAL", -1);

			mainlib.logDebug("gettime:" + now.year + " " + now.month + " "
					+ now.monthDay + " " + now.minute + " " + now.second + " ");
			int newDay = now.monthDay;
			int newHour = now.hour;
			mainlib.logDebug("isNewDay:" + oldDay + " " + newDay);
			if ((newHour != oldHour) || (oldDay != newDay)) {
				SharedPreferences.Editor edit = prefs.edit();
				edit.putInt("SDKHOURVAL", newHour);
				edit.putInt("SDKDAYVAL", newDay);
				edit.commit();

				setClickNum(mainlib.getAppContext(), 0);
				isNewHour = true;
				mainlib.logEvent("adclicknewhour", new Bundle());
			}
		} catch (Throwable t) {
			mainlib.logDebug("isNewDay error:" + t.getMessage());
		}
		return isNewHour;
	}

	static public void setClickNum(Context context, int num) {
		SharedPreferences prefs = context.getSharedPreferences(prefsName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putInt("AdClickNum", num);
		edit.commit();
	}

}
