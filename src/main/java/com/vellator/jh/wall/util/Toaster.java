package com.vellator.jh.wall.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * The offer wall's notices: short toasts, and longer ones with an optional title line.
 */
public class Toaster {
    private final Context context;

    public Toaster(Context context) {
        this.context = context;
    }

    public void show(String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public void showMessage(String title, String message) {
        Toast.makeText(context, TextUtils.isEmpty(title) ? message : title + "\n" + message, Toast.LENGTH_LONG).show();
    }
}
