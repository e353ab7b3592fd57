/*
 * Clips the image to a rounded rectangle, with corners a fifth of the view's width, before the
 * normal ImageView drawing runs.
 */
package com.vellator.jh.wall.ui.ext.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.ImageView;

/** An ImageView drawn with round corners (a fifth of its width). */
public class RoundImageView extends ImageView {
    private final Path clip = new Path();

    public RoundImageView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A view 100 px wide gets 20 px corners; the clip is set before super.onDraw so the image
        // is drawn inside it.
        float radius = getWidth() / 5f;
        clip.reset();
        clip.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
        canvas.clipPath(clip);
        super.onDraw(canvas);
    }
}
