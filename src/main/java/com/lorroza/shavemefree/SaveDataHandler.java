/*
 * Wraps the running activity's private SharedPreferences as typed static load and save calls keyed
 * by strings, with the key names used across the game held as constants. Each call fetches the
 * preferences from CCDirector.theApp anew, so that must be set before any of them run. Save calls
 * commit one key per edit, writing it before they return; JSON values are stored as their string
 * form and parsed back on load.
 */
package com.lorroza.shavemefree;

import android.content.Context;
import android.content.SharedPreferences;

import org.cocos2d.nodes.CCDirector;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SaveDataHandler {

	public static final String SAVE_VERSION = "version";
	public static final String SAVE_BLOOD_TYPE = "configBloodType";
	public static final String SAVE_CHECK_PURCHASED = "checkPurchased";
	public static final String SAVE_TOUCH_HELP = "touchHelp";
	public static final String SAVE_SHAKE_HELP = "shakeHelp";
	public static final String SAVE_HAIR_TYPE = "configHairType";
	public static final String SAVE_SKIN_TYPE = "configSkinType";
	public static final String SAVE_BLOOD_ENABLED = "bloodEnabled";
	public static final String SAVE_SHAKE_ENABLED = "shakeEnabled";
	public static final String SAVE_VIBRATE_ENABLED = "vibrateEnabled";
	public static final String SAVE_HAIR = "hair";
	public static final String SAVE_FIRST_STRIP_USED = "firstStripUsed";
	public static final String SAVE_HAS_CHECKED_STRIP_USAGE = "hasCheckedStrips";
	public static final String SAVE_HAS_USED_WAX_STRIPS = "hasUsedStrips";
	public static final String SAVE_INFINITE_STRIPS = "hasInfiniteStrips";
	public static final String SAVE_DATE_ZERO_STRIPS = "zeroStripsLeft";
	public static final String SAVE_NUMBER_TAPJOY_STRIPS = "numberTapjoyStrips";
	public static final String SAVE_NUMBER_STRIPS = "numberStrips";
	public static final String SAVE_TOOL_PREFIX = "toolUsage";
	public static final String SAVE_PURCHASED = "purchased";
	public static final String SAVE_ACTIVE = "active";
	public static final String SAVE_KIT_PAGE = "kitPage";
	public static final String SAVE_OPTIONS_PAGE = "optionsPage";
	
	public static final String SAVE_DATA = "hairData";
	public static final String SAVE_STAT_PREFIX = "gameStat";
	
	public static final String SAVE_STATE_POSITION = "shaveStatePosition";
	public static final String SAVE_UNDO = "undo";
	
	
	public static boolean loadBooleanForKey(String key, boolean valueDefault) {
		SharedPreferences saveData = CCDirector.theApp.getPreferences(Context.MODE_PRIVATE);
		
		boolean value = saveData.getBoolean(key, valueDefault);
		
		return value;
	}
	
	public static void saveBooleanForKey(String key, boolean value) {
		SharedPreferences saveData = CCDirector.theApp.getPreferences(Context.MODE_PRIVATE);
		
		SharedPreferences.Editor editor = saveData.edit();
		editor.putBoolean(key, value);
		// commit writes synchronously and returns whether it succeeded; the result is ignored here
		// and in the other save methods.
		editor.commit();
	}
	
	/**
	 * valueDefault is unboxed for getInt, so a null default throws NullPointerException even when
	 * the key exists.
	 */
	public static Integer loadIntegerForKey(String key, Integer valueDefault) {
		SharedPreferences saveData = CCDirector.theApp.getPreferences(Context.MODE_PRIVATE);
		
		Integer value = saveData.getInt(key, valueDefault);
		
		return value;
	}
	
	public static void saveIntegerForKey(String key, Integer value) {
		SharedPreferences saveData = CCDirector.theApp.getPreferences(Context.MODE_PRIVATE);
		
		SharedPreferences.Editor editor = saveData.edit();
		editor.putInt(key, value);
		editor.commit();
	}
	
	public static String loadStringForKey(String key, String valueDefault) {
		SharedPreferences saveData = CCDirector.theApp.getPreferences(Context.MODE_PRIVATE);
		
		String value = saveData.getString(key, valueDefault);
		
		return value;
	}
	
	public static void saveStringForKey(String key, String value) {
		SharedPreferences saveData = CCDirector.theApp.getPreferences(Context.MODE_PRIVATE);
		
		SharedPreferences.Editor editor = saveData.edit();
		editor.putString(key, value);
		editor.commit();
	}
	
	public static JSONArray loadJSONArrayForKey(String key, JSONArray valueDefault) {
		SharedPreferences saveData = CCDirector.theApp.getPreferences(Context.MODE_PRIVATE);
		
		// Whatever string is stored is parsed; only a successful parse replaces valueDefault,
		// which is otherwise returned unchanged, null included.
		String value = saveData.getString(key, "");
		
		try {
			valueDefault = new JSONArray(value);
		} catch(JSONException error) {
			// Missing or unparsable data keeps the default
		}
		
		return valueDefault;
	}
	
	public static void saveJSONArrayForKey(String key, JSONArray value) {
		SharedPreferences saveData = CCDirector.theApp.getPreferences(Context.MODE_PRIVATE);
		
		SharedPreferences.Editor editor = saveData.edit();
		// A null value throws NullPointerException at toString; the stored text is what
		// loadJSONArrayForKey parses back.
		editor.putString(key, value.toString());
		editor.commit();
	}
	
	public static JSONObject loadJSONObjectForKey(String key, JSONObject valueDefault) {
		SharedPreferences saveData = CCDirector.theApp.getPreferences(Context.MODE_PRIVATE);
		
		String value = saveData.getString(key, "");
		
		try {
			// A stored string holding a JSON array rather than an object also fails here and
			// yields valueDefault.
			valueDefault = new JSONObject(value);
		} catch(JSONException error) {
			// Missing or unparsable data keeps the default
		}
		
		return valueDefault;
	}
	
	public static void saveJSONObjectForKey(String key, JSONObject value) {
		SharedPreferences saveData = CCDirector.theApp.getPreferences(Context.MODE_PRIVATE);
		
		SharedPreferences.Editor editor = saveData.edit();
		editor.putString(key, value.toString());
		editor.commit();
	}
	
	/**
	 * Removing an absent key changes nothing; a later load of it returns the caller's default.
	 */
	public static void removeDataEntry(String key) {
		SharedPreferences saveData = CCDirector.theApp.getPreferences(Context.MODE_PRIVATE);
		
		SharedPreferences.Editor editor = saveData.edit();
		editor.remove(key);
		editor.commit();
	}
	
	/**
	 * Has an empty body because every save above already commits its own edit;
	 * ReportingHandler.shutDown still calls it.
	 */
	public static void synchronize() {
	}
}
