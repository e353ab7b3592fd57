/* Stand-in for the Umeng share SDK's image (see UMShareAPI): an image URL or file path. */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public final String source;

    public UMImage(Context context, String source) {
        this.source = source;
    }
}
