package com.cyvilin.xiuxiu.util;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

public class ViewCapture {
    /**
     * 按给定宽高测量并截取View的图像，无法获取绘图缓存时返回null
     */
    public static Bitmap captureView(View truePrice, int width, int height) {
        Bitmap bitmap = null;
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        truePrice.setDrawingCacheEnabled(true);
        truePrice.setDrawingCacheBackgroundColor(Color.WHITE);
        int widthspec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        int heightspec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
        truePrice.measure(widthspec, heightspec);
        truePrice.layout(0, 0, truePrice.getMeasuredWidth(), truePrice.getMeasuredHeight());
        truePrice.buildDrawingCache();
        Bitmap bitmap1 = truePrice.getDrawingCache();
        if (bitmap1 != null) {
            bitmap = Bitmap.createBitmap(bitmap1, 0, 0, width, height);
            truePrice.destroyDrawingCache();
        }
        return bitmap;
    }
}
