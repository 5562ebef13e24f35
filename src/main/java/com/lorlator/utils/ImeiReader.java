/*
 * Finds a device ID with a method chosen by API level: getDeviceId below M, system properties
 * through reflection below O, and getImei or getMeid from O on. The newer paths fill a map under
 * "imei1" and "imei2", from which chooseImei picks one. getDeviceIdCompat turns any exception into
 * "".
 */
package com.lorlator.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class ImeiReader {

    public static String getDeviceIdLegacy(Context context){
    	TelephonyManager tm =(TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (null != tm) {
            return tm.getDeviceId();
        }
        return null;
    }

	/**
	 * Returns "" for a null map or an empty imei1. imei2 replaces imei1 only when imei1 is not 15
	 * characters after trimming and imei2 is. When both are 15, they are parsed as longs, so a
	 * non-digit ID throws NumberFormatException, which getDeviceIdCompat turns into "".
	 */
	private static String chooseImei(Map<String, String> imeis) {
    	String imei = "";
    	if (imeis != null) {
			imei = imeis.get("imei1");
			if (TextUtils.isEmpty(imei)) {
				return "";
			}
			String imei2 = imeis.get("imei2");
			if (imei2 != null) {
				if (imei.trim().length() == 15 && imei2.trim().length() == 15) {
					@SuppressWarnings("unused")
					long imeil1 = Long.parseLong(imei.trim());
					@SuppressWarnings("unused")
					long imeil2 = Long.parseLong(imei2.trim());
				} else if (imei.trim().length() != 15 && imei2.trim().length() == 15) {
					imei = imei2;
				}
			}
    	}
    	return imei;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @SuppressLint({ "NewApi" })
    public static Map<String, String> readImeisReflective(Context context) {
    	Map<String, String> tempMap = new HashMap<String, String>();
        TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
			// The hidden SystemProperties class is reached by reflection; get returns the given ""
			// for unset keys.
			Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class);
			String meid = (String)get.invoke(null, "ril.gsm.imei", "");
			// chooseImei never reads the "meid" entry.
			tempMap.put("meid", (String)get.invoke(null, "ril.cdma.meid", ""));
			if(!TextUtils.isEmpty(meid)) {
				// Comma-separated IDs fill the two slots in order; a value of only commas splits
				// to an empty array and falls back to getDeviceId per slot.
				String[] meids = meid.split(",");
				if(meids == null || meids.length <= 0) {
					tempMap.put("imei1", tm.getDeviceId(0));
					tempMap.put("imei2", tm.getDeviceId(1));
				} else {
					tempMap.put("imei1", meids[0]);
					if(meids.length > 1) {
						tempMap.put("imei2", meids[1]);
					} else {
						tempMap.put("imei2", tm.getDeviceId(1));
					}
				}
			} else {
				tempMap.put("imei1", tm.getDeviceId(0));
				tempMap.put("imei2", tm.getDeviceId(1));
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
        // Reflection failures leave a partial or empty map; other exceptions, such as
        // SecurityException, reach the caller.
        return tempMap;
        
    }

	@TargetApi(Build.VERSION_CODES.O)
    public static Map<String, String> readImeisOreo(Context context) {
    	Map<String, String> tempMap = new HashMap<String, String>();
        TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        String imei1 = tm.getImei(0);
        String imei2 = tm.getImei(1);
        // The MEID is used only when both IMEI slots are empty.
        if(!TextUtils.isEmpty(imei1) || !TextUtils.isEmpty(imei2)) {
            tempMap.put("imei1", imei1);
            tempMap.put("imei2", imei2);
        } else {
            tempMap.put("imei1", tm.getMeid());
        }
		return tempMap;
    }

    public static String getDeviceIdCompat(Context context) {
		try {
			// Below M the legacy ID is returned as is, without chooseImei.
			return Build.VERSION.SDK_INT < Build.VERSION_CODES.M?
					getDeviceIdLegacy(context):
					(chooseImei(Build.VERSION.SDK_INT < Build.VERSION_CODES.O?
							readImeisReflective(context):
							readImeisOreo(context)));
		} catch(Exception e) {
		}

		return "";
	}
}
