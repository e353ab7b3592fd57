/*
 * Stand-in for the Xianwan game-trial SDK's entry class (obfuscated name c), which can't be had:
 * it keeps the app's keys, the chosen game and the page mode, and gives the game page's URL
 * (base by the system property "xianwan.h5") that XWGameWebView shows.
 */
package com.xianwan.sdklibrary.util;

import android.content.Context;
import android.net.Uri;

public class c {
    private static final c INSTANCE = new c();
    private String appId = "";
    private String appSign = "";
    private String adid = "";
    private int mode;

    public static c a(Context context) {
        return INSTANCE;
    }

    public void a(String appId, String appSecret, String appSign) {
        this.appId = appId;
        this.appSign = appSign;
    }

    /** The chosen game. */
    public void a(String adid) {
        this.adid = adid;
    }

    public void a(int mode) {
        this.mode = mode;
    }

    public String pageUrl() {
        return Uri.parse(System.getProperty("xianwan.h5", "https://h5.51xianwan.com/try/")).buildUpon()
                .appendQueryParameter("appid", appId).appendQueryParameter("appsign", appSign)
                .appendQueryParameter("adid", adid).appendQueryParameter("mode", String.valueOf(mode)).build().toString();
    }
}
