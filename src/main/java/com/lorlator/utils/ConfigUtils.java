/*
 * Reads a JSON config from the app's assets and copies a few of its fields into static Dataconfig
 * fields. initConfigData calls getConfigData, which reads the asset into one string and parses it.
 * A null result from any stage leaves Dataconfig unchanged.
 */
package com.lorlator.utils;

import android.content.Context;
import android.util.Log;

import com.lorlator.config.Dataconfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigUtils {
    private static final String TAG = ConfigUtils.class.getSimpleName();

    /**
     * Each section is applied only if it is present. A key missing from a present section still
     * overwrites its field: optInt gives 0 and optString gives "".
     */
    public static void initConfigData(Context context) {
        JSONObject jsonObject = getConfigData(context);
        if (jsonObject != null) {
            JSONObject channel_obj = jsonObject.optJSONObject("channel");
            if (channel_obj != null) {
                Dataconfig.appid = channel_obj.optInt("appid");
                Dataconfig.appname = channel_obj.optString("appname");
            }

            JSONObject sdk_obj = jsonObject.optJSONObject("sdk");
            if (sdk_obj != null) {
                Dataconfig.ver = sdk_obj.optString("ver");
                Dataconfig.version = sdk_obj.optString("version");
            }
        }
    }

    /**
     * Returns null if the asset cannot be opened or read, or if its text is not valid JSON.
     * Failures are logged as warnings, not thrown.
     */
    public static JSONObject getConfigData(Context context) {
        JSONObject jsonObject = null;
        String buffer = "";
        StringBuilder sb = new StringBuilder();
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        try {
            inputStreamReader = new InputStreamReader(context.getAssets().open("hnsb_config.json"));
            bufferedReader = new BufferedReader(inputStreamReader);
            // readLine drops line terminators, so the lines are joined with no separator. This is
            // harmless for JSON unless a string value spans lines.
            while ((buffer = bufferedReader.readLine()) != null) {
                sb.append(buffer);
            }

        } catch (IOException e) {
            Log.w(TAG, e.getMessage());
            return null;
        } finally {
            // Closing the BufferedReader also closes the InputStreamReader and asset stream it
            // wraps.
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    Log.w(TAG, e.getMessage());
                }
            }
        }
        try {
            jsonObject = new JSONObject(sb.toString());
        } catch (JSONException e) {
            Log.w(TAG, e.getMessage());
        }
        return jsonObject;
    }


}
