/*
 * Stand-in for the Umeng share SDK's entry point: a share is logged, not sent, and ends in the
 * listener's onResult for the platform; isInstall looks the platform's app up among the installed
 * packages.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class UMShareAPI {
    private final Context context;

    private UMShareAPI(Context context) {
        this.context = context;
    }

    public static UMShareAPI get(Context context) {
        return new UMShareAPI(context.getApplicationContext());
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        try {
            context.getPackageManager().getPackageInfo(platform.packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Shares the image (may be null) and text to the platform; the listener hears on the main thread. */
    public void share(Activity activity, final SHARE_MEDIA platform, UMImage image, String text,
                      final UMShareListener listener) {
        Log.i("UMShareAPI", platform + ": " + (image == null ? "" : image.source + " ") + text);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                listener.onResult(platform);
            }
        });
    }

    /** Shares end in the listener at once here, so no result comes back through the activity. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
