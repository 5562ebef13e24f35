/*
 * Stand-in for an outside logging library's listener (the library is not part of this project).
 */
package com.library.logging;

public interface LogListener {
    void onLog(String content);
}
