/*
 * Gathers device and app identifiers once, in the constructor, and serves them through getters.
 * init reads telephony IDs, the Android ID, a UUID kept in device_id.xml preferences, the screen
 * size, the app versionCode, the SDK version and, when Wi-Fi is on, the Wi-Fi IP and MAC address.
 * A failing telephony call leaves the remaining telephony fields unchanged. getUuid prefers the
 * per-install ID from InstallationId over that UUID.
 */
package com.lorlator.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings.Secure;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.webkit.WebView;

import com.lorlator.config.SdkVersionInfo;
import com.lorlator.common.YyApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.UUID;

public class DeviceInfo2 {
	private String phoneNumber;
	private String simSerial = "";
	private String deviceId = "";
	private String androidId = "";
	private String osAndModel = "";
	private String uuid = null;
	private String subscriberId = "";
	private String ipAddress = "";
	private String macAddress = "";
	private String installId = "";

	private String osVersion;
	private String encodedModel;
	private String screenSize;
	private String versionCode;

	private String sdkVersion;

    /**
     * The low byte becomes the first octet; for example 0x0100A8C0 gives 192.168.0.1.
     */
    private static String ipToString(int ip) {
    	return (ip & 0xFF) + "." + 
        ((ip >> 8) & 0xFF) + "." + 
        ((ip >> 16) & 0xFF) + "." +
        (ip >> 24 & 0xFF);
    }
	
	public DeviceInfo2(Context context) {
    	init(context);
    }
	
	private void init(Context context) {

		// Outside the try, so a RuntimeException from InstallationId leaves the constructor.
		installId = InstallationId.getInstallationId(context);
		try {
			// An exception here, such as a missing permission, skips the remaining telephony
			// reads; fields already set keep their values.
			TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			phoneNumber = manager.getLine1Number();
			if (TextUtils.isEmpty(phoneNumber)) {
				phoneNumber = "+0000";
			}
		
			// ImeiReader returns "" on failure, so plain getDeviceId is tried next.
			deviceId = ImeiReader.getDeviceIdCompat(context);
			if (TextUtils.isEmpty(deviceId)) {
				deviceId = manager.getDeviceId();
			}
			simSerial = manager.getSimSerialNumber();
			subscriberId = manager.getSubscriberId();
		} catch (Exception e) {
		}
		
		osVersion = Build.VERSION.RELEASE;
		encodedModel = "";
		try {
			encodedModel = URLEncoder.encode(Build.MODEL, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		
		osAndModel = osVersion + "@" + encodedModel;
		
		ContentResolver cResolver = context.getContentResolver();
		androidId = Secure.getString(cResolver, Secure.ANDROID_ID);
		
		// uuid starts null and init runs once per instance, so this branch always runs; a value
		// already stored wins over a new one.
		if (uuid == null) {
			SharedPreferences prefs = context.getSharedPreferences("device_id.xml" , Context.MODE_PRIVATE);
			uuid = prefs.getString("device_id", null);
			if (uuid == null) {
				try 
				{			
					// For a null Android ID or this one value, the UUID is derived from the device
					// ID, or random when that is null; equal input always gives the same UUID.
					if(androidId == null || "9774d56d682e549c".equals(androidId))	
					{
						if(deviceId != null) {
							uuid = UUID.nameUUIDFromBytes(deviceId.getBytes("utf8")).toString();
						} else {
							uuid = UUID.randomUUID().toString();
						}
					}	
					else 
					{
						uuid = UUID.nameUUIDFromBytes(androidId.getBytes("utf8")).toString();
					}			
				} catch (UnsupportedEncodingException e) {
					throw new RuntimeException(e);
				}
			}
			prefs.edit().putString("device_id", uuid).commit();
		}
		
		DisplayMetrics outMetrics =new DisplayMetrics();
		// A non-Activity Context leaves the metrics at zero, giving "0*0".
		if(context instanceof Activity)
		{
			((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		}
		int screen_width = outMetrics.widthPixels;
        int screen_height= outMetrics.heightPixels;
		screenSize = screen_width + "*" + screen_height;
		
		try {
			versionCode = readVersionCode(context);
			// The value loaded by ConfigLoader wins; AppUtils is asked only when it is null or
			// empty.
			sdkVersion = !TextUtils.isEmpty(SdkVersionInfo.version) ? SdkVersionInfo.version : AppUtils.getSdkVersion(context);
		} catch (Exception e) {
			e.printStackTrace();
			versionCode = "";
			sdkVersion = "";
		}

		WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
		// Checks only that Wi-Fi is switched on, not that a network is connected.
		boolean isWifiConnected = wifiManager.isWifiEnabled();
		if(isWifiConnected){
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			ipAddress = ipToString(wifiInfo.getIpAddress());
			macAddress = wifiInfo.getMacAddress();
		}
	}

	public String getSubscriberId() {
		return subscriberId;
	}
	
	/**
	 * Builds a new WebView on every call and destroys it once read, so it must run on the main
	 * thread.
	 */
	public String getUserAgent(Context context) {
		WebView web = new WebView(context);
		String userAgent = web.getSettings().getUserAgentString();
		web.destroy();
		return userAgent;
	}

	public String getMacAddress() {
		return macAddress;
	}

	public String getIpAddress2() {
		return ipAddress;
	}

	public String readVersionCode(Context ctx) {
	  PackageManager packageManager = ctx.getPackageManager();
	  PackageInfo packageInfo;
	  String versionCode = "";
	  try {
	    packageInfo = packageManager.getPackageInfo(ctx.getPackageName(), 0);
	    versionCode = packageInfo.versionCode + ""; 
	  } catch (PackageManager.NameNotFoundException e) {
	    e.printStackTrace();
	  }

	  return versionCode;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public String getSimSerial() {
		return simSerial;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public String getAndroidId() {
		return androidId;
	}

	public String getUuid() {
		// A null or empty installation ID falls back to the preferences UUID.
		if (TextUtils.equals("", installId) || installId == null) {
			return uuid;
		}
		return installId;
	}

	public String getOsAndModel() {
		return osAndModel;
	}

	public String getOsVersion() {
		return osVersion;
	}

	public String getEncodedModel() {
		return encodedModel;
	}

	public String getScreenSize() {
		return screenSize;
	}

	public String getVersionCode() {
		return versionCode;
	}

	public String getSdkVersion() {
		return sdkVersion;
	}

	public String getOaid() {
		// Returns "" until OAID support has been flagged, as checkOaidSupport does, and
		// YyApplication holds a non-empty OAID.
		return YyApplication.isSupportOaid() && !TextUtils.isEmpty(YyApplication.getOaid()) ? YyApplication.getOaid() : "";
	}
}
