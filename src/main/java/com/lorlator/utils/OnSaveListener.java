package com.lorlator.utils;

/**
 * Told when a saved picture has been handed to the gallery.
 */
interface OnSaveListener {
    void onSaveComplete();
}
