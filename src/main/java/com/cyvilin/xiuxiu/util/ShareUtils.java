package com.cyvilin.xiuxiu.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;

/**
 * Shares through the Umeng share API (the listener hears the outcome), or hands the share to
 * WeChat's own share screens (no outcome comes back).
 */
public class ShareUtils {

    public static void shareImage(Activity activity, SHARE_MEDIA platform, String path, UMShareListener listener) {
        UMShareAPI.get(activity).share(activity, platform, new UMImage(activity, path), "", listener);
    }

    public static void shareWeb(Activity activity, SHARE_MEDIA platform, String title, String desc, String url,
                                UMImage thumb, UMShareListener listener) {
        UMShareAPI.get(activity).share(activity, platform, thumb, title + "\n" + desc + "\n" + url, listener);
    }

    /** To WeChat moments; image is a file path or, when no such file exists, nothing is attached. */
    public static void shareToTimeline(Activity activity, String image, String title, String desc, String url) {
        activity.startActivity(weixin("com.tencent.mm.ui.tools.ShareToTimeLineUI", image, title, desc + "\n" + url));
    }

    public static void shareToWeixinFriend(Activity activity, String path, String title, String desc) {
        activity.startActivity(weixin("com.tencent.mm.ui.tools.ShareImgUI", path, title, desc));
    }

    private static Intent weixin(String screen, String image, String title, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setClassName("com.tencent.mm", screen);
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        File file = new File(image);
        if (file.exists()) {
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        } else {
            intent.setType("text/plain");
        }
        return intent;
    }
}
