/*
 * Shows text as a short toast on the context the instance was built with.
 */
package com.lorlator.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a short toast.
 */
public class ToastUtil {
    /**
     * Kept from construction and used for every toast this instance shows.
     */
    private final Context context;

    public ToastUtil(Context context) {
        this.context = context;
    }

    public void showToast(String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
