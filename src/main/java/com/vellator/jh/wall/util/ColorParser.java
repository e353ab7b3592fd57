package com.vellator.jh.wall.util;

import android.graphics.Color;

public class ColorParser {

    /** A "#rrggbb" or "#aarrggbb" colour. */
    public static int parseColor(String color) {
        return Color.parseColor(color);
    }
}
