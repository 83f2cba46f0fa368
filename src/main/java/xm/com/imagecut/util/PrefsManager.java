/*
 * Wraps the default SharedPreferences in a lazily created single instance for reading and writing
 * boolean flags.
 */
package xm.com.imagecut.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefsManager {

	private static PrefsManager instance;

	private SharedPreferences prefs;

	private PrefsManager() {
	}

	public static PrefsManager getInstance() {
		if (instance == null) {
			instance = new PrefsManager();
		}
		return instance;
	}

	/**
	 * Must run before any get or put, which use prefs directly; later calls keep the preferences
	 * from the first context.
	 */
	public void init(Context context) {
		if (prefs == null) {
			prefs = PreferenceManager.getDefaultSharedPreferences(context);
		}
	}

	public void putBoolean(String key, boolean value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(key, value);
		editor.apply();
	}

	public boolean getBoolean(String key, boolean defValue) {
		return prefs.getBoolean(key, defValue);
	}

}
