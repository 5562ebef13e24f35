/*
 * LogListener whose onLog discards every message.
 */
package com.lorlator.utils;

import com.library.logging.LogListener;

class NoOpLogListener implements LogListener {

    @Override
    public void onLog(String content) {

    }
}
