/*
 * Static helpers for an Android SDK: reading manifest metadata, resolving the distribution
 * channel, building query strings and signatures, saving and restoring server URLs and session
 * values, and checking app and device state. Several methods share process-wide state through
 * static fields of Constants. getChannel caches its result in Constants.channel, while loadSession
 * and loadGameUrls fill Constants fields from GameUrlStore only when those fields are empty.
 * saveGameUrls writes the "gameuser" group that loadGameUrls and getGameUrl read back, so stored
 * URLs exist only after a save. isFastClick keeps the last accepted click time in one static field
 * shared by every caller.
 */
package com.lorlator.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;

import com.lorlator.config.Constants;
import com.lorlator.config.SdkVersionInfo;
import com.lorlator.model.GameUserConfig;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class AppUtils {

    /**
     * Time in milliseconds of the last click that isFastClick accepted. It starts at 0, so the
     * first call sees a difference far above 1000 and is not a fast click.
     */
    private static long lastClickTime;

    /**
     * Reads an int from this app's manifest metadata bundle. It returns 1 when the context or key
     * is null, the package lookup fails, or there is no metadata bundle. Bundle.getInt gives 0 for
     * a missing or non-int key, so 0 means the key is absent and 1 means no bundle.
     */
    public static int getMetaDataInt(Context mContext, String key) {
        if(mContext == null || key == null){
            return 1;
        }else{
            try {
                ApplicationInfo appInfo = mContext.getPackageManager()
                        .getApplicationInfo(mContext.getPackageName(),
                                PackageManager.GET_META_DATA);
                Bundle bundle = null;
                if (appInfo != null) {
                    bundle = appInfo.metaData;
                }
                if (bundle != null) {
                    return bundle.getInt(key);
                }
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        return 1;
    }

    /**
     * Returns the argument unchanged, and throws a NullPointerException with no message when it is
     * null.
     */
    public static  Object requireNonNull(Object obj) {
        if(obj != null)
            return obj;
        throw new NullPointerException();
    }

    /**
     * Tries channel sources in order and stops at the first non-empty one: ApkConfigReader, an APK
     * entry name via getChannelFromApk, SdkVersionInfo.channel, then the "agent" property in
     * assets/yy.properties. Each path that returns stores the value in Constants.channel. With a
     * null context, an already cached Constants.channel is returned before any lookup.
     */
    public static String getChannel(Context mContext) {
        String channel = "";
        if(mContext == null && ! TextUtils.isEmpty(Constants.channel))return  Constants.channel;
        try {
            // Any exception from the reader is swallowed so that the next source is tried.
            channel = ApkConfigReader.getApkValueOrDefault(mContext, "","");
            if(! channel.equals("")){
                Constants.channel = channel;
                return channel;
            }
        } catch (Exception e) {
        }

        Properties p = new Properties();
        channel = getChannelFromApk(mContext);
        if(! channel.equals("")){
            Constants.channel = channel;
            return channel;
        }
        try{
            if(! SdkVersionInfo.channel.equals("")){
                Constants.channel = SdkVersionInfo.channel;
                return SdkVersionInfo.channel;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // This is the last source. If the asset can't be opened, channel keeps the "" from
        // getChannelFromApk. If it opens without an agent key, getProperty yields null, and that
        // null is cached and returned.
        try (InputStream open = mContext.getAssets().open("yy.properties")) {
            p.load(open);
            channel = p.getProperty("agent");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Constants.channel = channel;
        return channel;
    }

    /**
     * Appends each entry as key=value& and then drops the final '&'. Example: "/pay" with {a=1}
     * gives "/pay?a=1", and "/pay?x=0" gives "/pay?x=0&a=1". The pair order follows the map's
     * iteration order. Values are not URL-encoded, and each must be non-null because toString is
     * called on it.
     */
    public static String buildUrl (String url, Map params) {
        StringBuffer paramsStr = new StringBuffer();
        for (Object key : params.keySet()) {
            paramsStr.append(key +"="+ params.get(key).toString()+"&");
        }
        String param = paramsStr.toString().substring(0, paramsStr.toString().length() -1);
        if (url.indexOf("?")>=0) {
            url+="&"+param;
        }else {
            url+="?"+param;
        }
        return url;
    }


    /**
     * Sorts the keys in natural order, joins only the values in that order, appends md5Key, and
     * passes the result to SignUtil.sign. Example: {b="2", a="1"} with key "k" signs "12k". Values
     * must be Strings for the cast, and keys must be mutually comparable for Arrays.sort.
     */
    public static String getSign(HashMap map,String md5Key){
        Object[] keys = map.keySet().toArray();
        Arrays.sort(keys);
        StringBuilder sb = new StringBuilder();
        StringBuilder val = new StringBuilder();
        StringBuilder str = new StringBuilder();
        for (Object key : keys) {
            val.append((String) map.get(key));
        }
        sb.append(val);
        sb.append(md5Key);
        return SignUtil.sign(sb.toString());
    }

    /**
     * Each key name written here must match the one read in loadGameUrls or getGameUrl. Any
     * exception, including one from a null config, is swallowed, so a failure partway leaves the
     * earlier keys written.
     */
    public static void saveGameUrls(Context context,GameUserConfig config){
        try {
            GameUrlStore gameUrlStore = new GameUrlStore(context);
            gameUrlStore.putString("gameuser", "userurl", config.getUserUrl());
            gameUrlStore.putString("gameuser", "orderurl", config.getOrderUrl());
            gameUrlStore.putString("gameuser", "liboaurl", config.getLibaoUrl());
            gameUrlStore.putString("gameuser", "serviceurl", config.getServiceUrl());
            gameUrlStore.putString("gameuser", "tuijianurl", config.getTuijianUrl());
            gameUrlStore.putString("gameuser", "gameurl", config.getGameUrl());
            gameUrlStore.putString("gameuser", "shareurl", config.getShareUrl());
            gameUrlStore.putString("gameuser", "announcementurl", config.getAnnouncementUrl());
        } catch (Exception e) {
        }
    }

    /**
     * Returns true when called within 1000 ms of the last accepted click. A fast click does not
     * update lastClickTime, so a burst is measured from its first click. A difference of 0 or less
     * (same millisecond, or the clock moved back) counts as not fast and resets the time.
     */
    public synchronized static boolean isFastClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if ( 0 < timeD && timeD< 1000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * Returns the system-wide low-memory flag that ActivityManager fills into MemoryInfo.
     */
    public static boolean isLowMemory(Activity activity) {
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        return mi.lowMemory;
    }


    /**
     * Unix time in whole seconds, zero-padded to at least 10 digits.
     */
    public static String getTimestamp() {
        return String.format("%010d", System.currentTimeMillis() / 1000);
    }

    // The channel is the part after the first '_' of an APK entry whose name contains "Yytxchannel".
    public static String getChannelFromApk(Context mContext) {
        // getChannel treats "" as no channel found and falls through to its next source.
        if (mContext == null) {
            return "";
        }
        
        String apkPath = mContext.getApplicationInfo().sourceDir;
        Log.e("kk",apkPath);
        String channelName = "";
        ZipFile apkZip = null;
        try {
            apkZip = new ZipFile(apkPath);
            Enumeration<?> enumeration = apkZip.entries();
            while (enumeration.hasMoreElements()) {
                ZipEntry zipEntry = (ZipEntry) enumeration.nextElement();
                String entryName = zipEntry.getName();
                int i = entryName.indexOf("Yytxchannel");
                // The check i>0 ignores a marker at position 0, so the marker must follow a prefix
                // such as a directory path. Only the first matching entry is used.
                if(i>0){
                    channelName = entryName;
                    Log.e("kk","==>"+channelName);
                    break;
                }
            }
        } catch (IOException e) {
            Log.e("kk",e.getMessage());
            e.printStackTrace();
        } finally {
            if (apkZip != null) {
                try {
                    apkZip.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Example: "META-INF/Yytxchannel_abc_1" splits into a first part "META-INF/Yytxchannel",
        // so "abc_1" is returned. With no matching entry, channelName is "", the split gives one
        // element, and "" is returned.
        String temps[] = channelName.split("_");
        if(temps != null && temps.length>=2){
            return channelName.substring(temps[0].length()+1);
        }else{
            return "";
        }
    }

    /**
     * Uses the same lookup as getMetaDataInt but returns null for null arguments, a failed lookup,
     * or no bundle. Bundle.getString also gives null for a missing key.
     */
    public static String getMetaDataString(Context mContext, String key) {
        if(mContext == null || key == null){
            return null;
        }else{
            try {
                ApplicationInfo appInfo = mContext.getPackageManager()
                        .getApplicationInfo(mContext.getPackageName(),
                                PackageManager.GET_META_DATA);
                Bundle bundle = null;
                if (appInfo != null) {
                    bundle = appInfo.metaData;
                }
                if (bundle != null) {
                    return bundle.getString(key);
                }
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        return null;
    }

    /**
     * Uses the same lookup as getMetaDataInt, except it returns 0 when the lookup fails or there
     * is no bundle. A null context or key still returns 1.
     */
    public static int getMetaDataIntOrZero(Context mContext, String key) {
        if(mContext == null || key == null){
            return 1;
        }else{
            try {
                ApplicationInfo appInfo = mContext.getPackageManager()
                        .getApplicationInfo(mContext.getPackageName(),
                                PackageManager.GET_META_DATA);
                Bundle bundle = null;
                if (appInfo != null) {
                    bundle = appInfo.metaData;
                }
                if (bundle != null) {
                    return bundle.getInt(key);
                }
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        return 0;
    }


    /**
     * Returns "0.0" if yy.properties can't be opened, and null if the file opens but has no
     * sdkversion key.
     */
    public static String getSdkVersion(Context context) {
        Properties p = new Properties();
        String sdkVersion = "0.0";
        try (InputStream open = context.getAssets().open("yy.properties")) {
            p.load(open);
            sdkVersion = p.getProperty("sdkversion");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sdkVersion;
    }


    /**
     * Values already in Constants take priority over stored ones. Stored values are read from
     * group "game" only when the field is empty.
     */
    public static void loadSession(Context context) {
        GameUrlStore gameUrlStore = new GameUrlStore(context);
        if(TextUtils.isEmpty(Constants.sessionId))
            Constants.sessionId = gameUrlStore.getString("game", "sessid");
        if(TextUtils.isEmpty(Constants.token))
            Constants.token = gameUrlStore.getString("game", "token");
    }


    /**
     * Reads the stored game URL directly, without touching Constants.
     */
    public static String getGameUrl(Context context){
        GameUrlStore gameUrlStore = new GameUrlStore(context);
        return gameUrlStore.getString("gameuser", "gameurl");
    }
    /**
     * Restores the URLs written by saveGameUrls into Constants, each only when its field is empty.
     * The game URL is not loaded here; getGameUrl reads it on demand.
     */
    public static void loadGameUrls(Context context) {
        GameUrlStore gameUrlStore = new GameUrlStore(context);
        if(TextUtils.isEmpty(Constants.userUrl))
            Constants.userUrl = gameUrlStore.getString("gameuser", "userurl");
        if(TextUtils.isEmpty(Constants.orderUrl))
            Constants.orderUrl = gameUrlStore.getString("gameuser", "orderurl");
        if(TextUtils.isEmpty(Constants.libaoUrl))
            Constants.libaoUrl = gameUrlStore.getString("gameuser", "liboaurl");
        if(TextUtils.isEmpty(Constants.serviceUrl))
            Constants.serviceUrl = gameUrlStore.getString("gameuser", "serviceurl");
        if(TextUtils.isEmpty(Constants.tuijianUrl))
            Constants.tuijianUrl = gameUrlStore.getString("gameuser", "tuijianurl");
        if(TextUtils.isEmpty(Constants.shareUrl))
            Constants.shareUrl = gameUrlStore.getString("gameuser", "shareurl");
        if(TextUtils.isEmpty(Constants.announcementUrl))
            Constants.announcementUrl = gameUrlStore.getString("gameuser", "announcementurl");
    }


    /**
     * Reads targetSdkVersion from this app's own PackageInfo.
     */
    public static int getTargetSdkVersion(Context context) {
        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            packageInfo = null;
        }
        return packageInfo.applicationInfo.targetSdkVersion;
    }

    /**
     * Both checks compare against PERMISSION_GRANTED. Below target SDK 23, PermissionChecker
     * also reflects the app-op state, which a user can revoke even though the permission was
     * granted at install.
     */
    public static boolean hasStoragePermission(Context context) {
        // A null context returns false without calling getTargetSdkVersion.
        if (context == null) {
            return false;
        }
        if (getTargetSdkVersion(context) < Build.VERSION_CODES.M) {
            return PermissionChecker.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
        }
        return ContextCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Scans every installed package for an exact match on the fixed package name below. It returns
     * false when the list is null or nothing matches.
     */
    public static boolean isWeChatInstalled(Context context) {
        List<PackageInfo> packageInfoList = context.getPackageManager().getInstalledPackages(0);
        if (packageInfoList != null) {
            for (int i = 0; i < packageInfoList.size(); i++) {
                if (packageInfoList.get(i).packageName.equals("com.tencent.mm")) {
                    return true;
                }
            }
        } else {
            return false;
        }
        return false;
    }


    /**
     * Resets the bill number kept for the pay check to the given value.
     */
    public static void cleanCheckPayData(String billno) {
        Constants.billno = billno;
    }

    /**
     * Returns this app's package name as reported by PackageInfo, or "" on any exception,
     * including a null context.
     */
    public synchronized static String getPackageName(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.packageName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
