package com.lorlator.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Hands a saved picture to the gallery's media scanner, then tells the listener.
 */
class ImageSaver {

    ImageSaver(Activity activity, File file, OnSaveListener listener) {
        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        listener.onSaveComplete();
    }
}
