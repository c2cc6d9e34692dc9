/* Plain stand-in for the face-check SDK's base library (not served by any registry): its logger. */
package com.netease.nis.basesdk;

import android.util.Log;

public class Logger {
    public static void e(String message) {
        Log.e("Logger", String.valueOf(message));
    }
}
