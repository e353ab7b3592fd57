package com.vellator.jh.wall.util;

import android.content.Context;
import android.widget.ExpandableListView;

/** An ExpandableListView that shows all its rows, for use inside a scroll view. */
public class ExpendableListviewScroll extends ExpandableListView {

    public ExpendableListviewScroll(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
