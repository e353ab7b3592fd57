/*
 * Sets up process-wide state when the app starts: it registers the wall SDK's app id, builds
 * default image display options and starts the shared ImageLoader with them.
 */
package com.cyvilin.xiuxiu;

import android.app.Application;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.vellator.jh.wall.manager.JhWallManager;

public class MyApplication extends Application {
    private static final String WALL_APP_ID = "demo01";
    private static DisplayImageOptions displayImageOptions;

    @Override
    public void onCreate() {
        super.onCreate();
        // This runs before any screen is created, so the wall SDK has its id before a screen can
        // use it.
        JhWallManager.setAppId(this, WALL_APP_ID);
        displayImageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        // This guard means the loader is started once per process; a second onCreate skips it.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                    .defaultDisplayImageOptions(displayImageOptions)
                    .build());
        }
    }

    /**
     * Null until onCreate has run, because the static field is only set there.
     */
    public static DisplayImageOptions getDisplayImageOptions() {
        return displayImageOptions;
    }
}
