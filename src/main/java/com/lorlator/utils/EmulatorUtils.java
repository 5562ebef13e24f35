/*
 * Returns true when any of several Build values matches a known emulator pattern. The tests run
 * left to right and stop at the first match.
 */
package com.lorlator.utils;

import android.content.Context;
import android.os.Build;

/**
 * Tells an emulator from a device by the build's names.
 */
public class EmulatorUtils {

    public static boolean isEmulator(Context context) {
        // The last test counts only when BRAND and DEVICE both start with generic; either one
        // alone does not.
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion")
                || Build.HARDWARE.equals("goldfish")
                || Build.HARDWARE.equals("ranchu")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"));
    }
}
