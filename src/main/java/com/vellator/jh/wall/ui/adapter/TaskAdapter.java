/*
 * Builds the offer grid's cells in code and fills them from a list of tasks. getView creates a
 * vertical cell with icon, name and points views only when no recycled view is given. It then
 * binds the task at that position into those three children by index. Text size and colours are
 * read from JhWallManager only when a cell is created, so a recycled cell keeps the style it was
 * made with.
 */
package com.vellator.jh.wall.ui.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.vellator.jh.wall.entity.AdJhTaskApp;
import com.vellator.jh.wall.entity.DevApp;
import com.vellator.jh.wall.manager.JhWallManager;
import com.vellator.jh.wall.ui.OffwallView;
import com.vellator.jh.wall.ui.ext.image.RoundImageView;
import com.vellator.jh.wall.util.AmountFormatter;
import com.vellator.jh.wall.util.ColorParser;
import com.vellator.jh.wall.util.DensityUtil;

import java.util.List;

/**
 * The offer grid's cells: icon, app name and the points the task gives in all.
 */
public class TaskAdapter extends BaseAdapter {
    /**
     * The list is used as given, not copied; getCount and getView read it on each call, so changes
     * to it show after the adapter is notified.
     */
    private final List<AdJhTaskApp> tasks;
    private final Activity context;
    /**
     * Supplies the unit appended to each cell's points text.
     */
    private final DevApp devApp;

    public TaskAdapter(List<AdJhTaskApp> tasks, Activity context, DevApp devApp, OffwallView offwallView) {
        this.tasks = tasks;
        this.context = context;
        this.devApp = devApp;
    }

    @Override
    public int getCount() {
        return tasks.size();
    }

    @Override
    public Object getItem(int position) {
        return tasks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell already holds its three children, so building and binding are split.
        // Children are found by index (0 icon, 1 name, 2 points), so the order of the addView
        // calls below must stay in step with the getChildAt calls.
        LinearLayout cell = (LinearLayout) convertView;
        if (cell == null) {
            cell = new LinearLayout(context);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            // AbsListView.LayoutParams because the cell is handed straight to the list or grid
            // that hosts this adapter.
            cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            RoundImageView icon = new RoundImageView(context);
            icon.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 56), DensityUtil.dip2px(context, 56)));
            cell.addView(icon);
            TextView name = new TextView(context);
            name.setSingleLine(true);
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, JhWallManager.getFontSize());
            name.setTextColor(ColorParser.parseColor(JhWallManager.getFontBlackSkin(context)));
            cell.addView(name);
            TextView point = new TextView(context);
            point.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/impact.ttf"));
            point.setTextColor(ColorParser.parseColor(JhWallManager.getFontSkin(context)));
            cell.addView(point);
        }
        // Binding runs on every call, for new and recycled cells alike. The points go through
        // AmountFormatter.format, so 3.0 shows as "+3" and 12.5 as "+12.5", each followed by the
        // unit.
        AdJhTaskApp task = tasks.get(position);
        ImageLoader.getInstance().displayImage(task.getIconUrl(), (ImageView) cell.getChildAt(0));
        ((TextView) cell.getChildAt(1)).setText(task.getName());
        ((TextView) cell.getChildAt(2)).setText("+" + AmountFormatter.format(task.getTotalPoint()) + devApp.getUnit());
        return cell;
    }
}
