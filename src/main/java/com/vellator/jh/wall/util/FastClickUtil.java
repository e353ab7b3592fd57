package com.vellator.jh.wall.util;

public class FastClickUtil {
    private static long lastClick;

    /** True for a tap within 800 ms of the previous one. */
    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        boolean fast = now - lastClick < 800;
        lastClick = now;
        return fast;
    }
}
