/*
 * Loads the asset hnsb_config.json into a JSONObject and copies the "ver" and "version" strings of
 * its "sdk" object into the static fields of SdkVersionInfo. Read and parse errors are logged and
 * give null, which loadVersionInfo treats as nothing to load.
 */
package com.lorlator.utils;

import android.content.Context;
import android.util.Log;

import com.lorlator.config.SdkVersionInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigLoader {
	private static final String TAG = "b";
	
	public static JSONObject readConfigJson(Context inContext) {
		StringBuilder sb1 = new StringBuilder();
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(
					new InputStreamReader(inContext.getAssets().open("hnsb_config.json")));
			String str;
			while ((str = reader.readLine()) != null) {
				// readLine strips line breaks, so lines are joined with nothing between them.
				sb1.append(str);
			}
			return new JSONObject(sb1.toString());
		} catch (IOException err) {
			Log.w(TAG, err.getMessage());
		} catch (JSONException err) {
			Log.w(TAG, err.getMessage());
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					Log.w(TAG, e.getMessage());
				}
			}
		}
		return null;
	}
	
	/**
	 * if params invalid, SdkVersionInfo value won't change
	 * @param ctx should not be null.
	 */
	public static void loadVersionInfo(Context ctx) {
		JSONObject jsonObject = readConfigJson(ctx);
		if (jsonObject != null) {
			JSONObject sdkObject = jsonObject.optJSONObject("sdk");
			if (sdkObject != null) {
				// optString gives an empty string for a missing key, so an sdk object lacking
				// these keys overwrites earlier values with "".
				SdkVersionInfo.ver = sdkObject.optString("ver");
				SdkVersionInfo.version = sdkObject.optString("version");
			}
		}
	}
}
