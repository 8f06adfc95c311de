/*
 * Turns each ad and app event into one info line under the tag "Analytics" in the Android log. The
 * typed helpers all pass a fixed event name and their two arguments to write. logEvent prints a
 * name with a Bundle instead. No state is kept between calls.
 */
package app.ads;

import android.os.Bundle;
import android.util.Log;

import java.util.Arrays;

/**
 * The project's one analytics class. There is no analytics service: each call writes one line to
 * android.util.Log, the event and its values.
 */
public class AnalyticsLogger {
	public static final String TAG = "Analytics";

	public static void logEvent(String name, Bundle params) {
		Log.i(TAG, name + " " + params);
	}

	public static void logEvent(String name) {
		// An empty Bundle keeps the line in the same shape as calls that pass parameters.
		logEvent(name, new Bundle());
	}

	public static void logAdUnavailable(String placement, String tag) {
		write("ad_unavailable", placement, tag);
	}

	public static void logShowInt(String placement, String network) {
		write("show_int", placement, network);
	}

	public static void logClickInt(String placement, String network) {
		write("click_int", placement, network);
	}

	public static void logShowNative(String placement, String network) {
		write("show_native", placement, network);
	}

	public static void logClickNative(String placement, String network) {
		write("click_native", placement, network);
	}

	public static void logCacheInt(int count, String network) {
		write("cache_int", count, network);
	}

	public static void logCacheReward(int count, String network) {
		write("cache_reward", count, network);
	}

	public static void logCacheNative(int count, String network) {
		write("cache_native", count, network);
	}

	public static void logSuccessInt(int count, String network) {
		write("success_int", count, network);
	}

	public static void logSuccessReward(int count, String network) {
		write("success_reward", count, network);
	}

	public static void logSuccessNative(int count, String network) {
		write("success_native", count, network);
	}

	/**
	 * The second value is whatever text the caller joins; FacebookAdController passes "fb" with
	 * the error message appended.
	 */
	public static void logErrorInt(int count, String error) {
		write("error_int", count, error);
	}

	public static void logErrorNative(int count, String error) {
		write("error_native", count, error);
	}

	public static void logErrorReward(int count, String network) {
		write("error_reward", count, network);
	}

	/**
	 * Example: write("cache_int", 1, "fb") logs "cache_int [1, fb]"; null values print as "null"
	 * and no values print "[]".
	 */
	public static void write(String event, Object... values) {
		Log.i(TAG, event + " " + Arrays.toString(values));
	}
}
