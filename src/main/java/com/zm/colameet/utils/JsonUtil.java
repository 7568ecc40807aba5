/*
 * Reads one top-level value from a JSON string with org.json, parsing the whole string on each
 * call. Any failure returns null, 0, false or 0.0: malformed or null JSON, a missing key, or a
 * value that cannot be converted. Callers cannot tell these from real values.
 */
package com.zm.colameet.utils;

import org.json.JSONObject;

public class JsonUtil {
	
	public static String getJsonValuesString(String json, String nameStr){
		try {
			JSONObject jo = new JSONObject(json);
			return jo.getString(nameStr);
		} catch (Exception e) {
			return null;
		}
	}
	
	public static int getJsonValuesInt(String json, String nameStr){
		try {
			JSONObject jo = new JSONObject(json);
			return jo.getInt(nameStr);
		} catch (Exception e) {
			return 0;
		}
	}
	
	public static boolean getJsonValuesBoolean(String json, String nameStr){
		try {
			JSONObject jo = new JSONObject(json);
			return jo.getBoolean(nameStr);
		} catch (Exception e) {
			return false;
		}
	}
	public static double getJsonValuesDouble(String json, String nameStr){
		try {
			JSONObject jo = new JSONObject(json);
			return jo.getDouble(nameStr);
		} catch (Exception e) {
			return 0;
		}
	}
}
