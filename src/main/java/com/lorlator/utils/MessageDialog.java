package com.lorlator.utils;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Shows a message in a dialog with one button that closes it.
 */
public class MessageDialog {
    private final Context context;

    public MessageDialog(Context context) {
        this.context = context;
    }

    public void show(String text) {
        new AlertDialog.Builder(context)
                .setMessage(text)
                .setPositiveButton("确定", null)
                .show();
    }
}
