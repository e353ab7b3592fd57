/*
 * Renders a View off-screen into a Bitmap. It forces an exact measure and layout at the given
 * size, builds the drawing cache on a white background, copies the width-by-height region and then
 * frees the cache.
 */
package com.cyvilin.xiuxiu.util;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

public class ViewCapture {
    /**
     * 按给定宽高测量并截取View的图像，无法获取绘图缓存时返回null
     */
    public static Bitmap captureView(View view, int width, int height) {
        Bitmap bitmap = null;
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.setDrawingCacheEnabled(true);
        view.setDrawingCacheBackgroundColor(Color.WHITE);
        // EXACTLY specs make the view measure to precisely width by height, so the cache matches
        // the region copied below.
        int widthspec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        int heightspec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
        view.measure(widthspec, heightspec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        Bitmap drawingCache = view.getDrawingCache();
        if (drawingCache != null) {
            bitmap = Bitmap.createBitmap(drawingCache, 0, 0, width, height);
            view.destroyDrawingCache();
        }
        return bitmap;
    }
}
