package com.vellator.jh.wall.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * Shapes for the task pages; sizes are in dp.
 */
public class DrawableUtil {

    /** An oval filled with fill and ringed with a stroke. */
    public static Drawable createBorderDrawable(Context context, int fill, float stroke, int strokeColor) {
        GradientDrawable d = new GradientDrawable();
        d.setShape(GradientDrawable.OVAL);
        d.setColor(fill);
        d.setStroke(DensityUtil.dip2px(context, stroke), strokeColor);
        return d;
    }

    public static Drawable createRoundRectDrawable(Context context, float radius, int fill, float strokeWidth, int strokeColor) {
        GradientDrawable d = new GradientDrawable();
        d.setCornerRadius(DensityUtil.dip2px(context, radius));
        d.setColor(fill);
        d.setStroke(DensityUtil.dip2px(context, strokeWidth), strokeColor);
        return d;
    }

    /** A left-to-right gradient with round corners and a stroke. */
    public static Drawable createGradientDrawable(Context context, int from, int to, float radius, int strokeWidth, int strokeColor) {
        GradientDrawable d = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{from, to});
        d.setCornerRadius(DensityUtil.dip2px(context, radius));
        d.setStroke(DensityUtil.dip2px(context, strokeWidth), strokeColor);
        return d;
    }

    /** Each corner its own radius (pairs of x, y in px, top-left first). */
    public static Drawable createCornerDrawable(Context context, float[] radii, int fill, float strokeWidth, int strokeColor) {
        GradientDrawable d = new GradientDrawable();
        d.setCornerRadii(radii);
        d.setColor(fill);
        d.setStroke(DensityUtil.dip2px(context, strokeWidth), strokeColor);
        return d;
    }
}
