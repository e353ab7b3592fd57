package com.cyvilin.xiuxiu;

import android.app.Application;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class MyApplication extends Application {
    private static DisplayImageOptions displayImageOptions;

    @Override
    public void onCreate() {
        super.onCreate();
        displayImageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                    .defaultDisplayImageOptions(displayImageOptions)
                    .build());
        }
    }

    public static DisplayImageOptions getDisplayImageOptions() {
        return displayImageOptions;
    }
}
