// Stand-in for com.wx.wheelview.adapter.BaseWheelAdapter (wheelview), written from this app's callers.
package com.wx.wheelview.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.wx.wheelview.widget.WheelView;

import java.util.List;

/** Row adapter of a WheelView: subclasses bind mList items in {@link #bindView}. */
public abstract class BaseWheelAdapter<T> extends BaseAdapter {
    protected List<T> mList;

    public void setData(List<T> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = bindView(position, convertView, parent);
        if (parent instanceof WheelView) {
            ((WheelView<?>) parent).applyStyle(view, position);
        }
        return view;
    }

    protected abstract View bindView(int position, View convertView, ViewGroup parent);
}
