/*
 * Gives list screens one backing list with replace, append and clear operations, each of which
 * refreshes the attached view.
 */
package com.cyvilin.xiuxiu.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over one live list, named items and dataList by its subclasses.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected Context context;
    protected LayoutInflater inflater;
    protected List<T> items = new ArrayList<>();
    /**
     * This is the same list object as items, not a copy, so a change made through either name is
     * seen through both.
     */
    protected List<T> dataList = items;

    public BaseListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so an id does not stay with an item when the list changes.
        return position;
    }

    public List<T> getData() {
        return items;
    }

    /**
     * Clearing happens first and addData then notifies once, so the view refreshes a single time
     * for a full replace.
     */
    public void setData(List<T> data) {
        items.clear();
        addData(data);
    }

    public void addData(List<T> data) {
        // A null argument throws NullPointerException from addAll before any refresh happens.
        items.addAll(data);
        notifyDataSetChanged();
    }

    public void clearData() {
        items.clear();
        notifyDataSetChanged();
    }
}
