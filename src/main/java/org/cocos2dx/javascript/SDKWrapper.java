/*
 * Fans the Android activity's calls out to a list of plug-in services named in an asset. init must
 * run first: it clears the list, reads project.json, creates each named class by reflection and
 * calls its init. Until then the list is empty and every forwarding method does nothing. After
 * init, each forwarding method passes its arguments unchanged to every service, in the order the
 * class names appear in the file.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.Log;

import org.cocos2dx.javascript.service.SDKInterface;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Hands the game activity's init, GL view and lifecycle to every SDKInterface service that the
 * project.json asset names under "serviceClassPath".
 */
public class SDKWrapper {
    private static final String TAG = "SDKWrapper";
    /**
     * Created on the first getInstance call and kept from then on, so all callers share one
     * service list.
     */
    private static SDKWrapper instance;
    /**
     * Filled only by loadServices; every forwarding method walks it in insertion order.
     */
    final List<SDKInterface> services = new ArrayList<SDKInterface>();

    public static SDKWrapper getInstance() {
        if (instance == null) {
            instance = new SDKWrapper();
        }
        return instance;
    }

    public void init(Context context) {
        // Clearing first means a second init call reloads the list, so no service is added twice
        // or gets its callbacks twice.
        services.clear();
        loadServices(context);
        for (SDKInterface service : services) {
            service.init(context);
        }
    }

    /**
     * Joins the asset's lines without separators, which is enough for JSON because line breaks
     * between tokens are only whitespace. A missing "serviceClassPath" key, or one that is not an
     * array, gives null from optJSONArray, and nothing is loaded. Each entry must name a class
     * with a public no-argument constructor that implements SDKInterface. Any exception, such as a
     * missing asset, bad JSON or an unknown class, is logged and ends loading. Services added
     * before the failing entry stay in the list.
     */
    private void loadServices(Context context) {
        StringBuilder json = new StringBuilder();
        try {
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(context.getAssets().open("project.json"), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                json.append(line);
            }
            reader.close();
            JSONArray paths = new JSONObject(json.toString()).optJSONArray("serviceClassPath");
            for (int i = 0; paths != null && i < paths.length(); i++) {
                services.add((SDKInterface) Class.forName(paths.getString(i)).newInstance());
            }
        } catch (Exception e) {
            Log.w(TAG, "no services: " + e);
        }
    }

    public void setGLSurfaceView(GLSurfaceView view, Context context) {
        for (SDKInterface service : services) {
            service.setGLSurfaceView(view);
        }
    }

    /**
     * Like each forwarding method below, this reaches only the services loaded by init, in file
     * order.
     */
    public void onResume() {
        for (SDKInterface service : services) {
            service.onResume();
        }
    }

    public void onPause() {
        for (SDKInterface service : services) {
            service.onPause();
        }
    }

    public void onDestroy() {
        for (SDKInterface service : services) {
            service.onDestroy();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (SDKInterface service : services) {
            service.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onNewIntent(Intent intent) {
        for (SDKInterface service : services) {
            service.onNewIntent(intent);
        }
    }

    public void onRestart() {
        for (SDKInterface service : services) {
            service.onRestart();
        }
    }

    public void onStop() {
        for (SDKInterface service : services) {
            service.onStop();
        }
    }

    public void onBackPressed() {
        for (SDKInterface service : services) {
            service.onBackPressed();
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        for (SDKInterface service : services) {
            service.onConfigurationChanged(newConfig);
        }
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        for (SDKInterface service : services) {
            service.onRestoreInstanceState(savedInstanceState);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        for (SDKInterface service : services) {
            service.onSaveInstanceState(outState);
        }
    }

    public void onStart() {
        for (SDKInterface service : services) {
            service.onStart();
        }
    }
}
