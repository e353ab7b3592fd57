package com.vellator.jh.wall.util;

import android.util.Log;

/**
 * The offer wall's log; prints only while debug is on (JhWallManager.setDebug).
 */
public class Logger {
    public static boolean debug = false;

    public static void log(String message) {
        if (debug) {
            Log.d("jhwall", String.valueOf(message));
        }
    }
}
