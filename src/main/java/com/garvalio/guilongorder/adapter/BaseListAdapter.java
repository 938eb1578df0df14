/*
 * Adapter for lists in which every row uses a single layout. A row is inflated only when no
 * recycled view is offered; the view, its item and the position are then passed to the subclass's
 * update. The list is held by reference, so changes made to it appear after notifyDataSetChanged.
 */
package com.garvalio.guilongorder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 单一行布局的列表适配器，子类在update中填充每一行
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<T> mList;
    private int mLayoutId;

    public BaseListAdapter(Context context, List<T> data, int layoutId) {
        this.mInflater = LayoutInflater.from(context);
        this.mList = data;
        this.mLayoutId = layoutId;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView draws no rows.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // attachToRoot is false because the ListView adds the row itself. Passing the parent
            // keeps the layout's own size parameters.
            convertView = mInflater.inflate(mLayoutId, parent, false);
        }
        // This also runs for recycled rows, so update must set every field it touches, or values
        // from an earlier item remain.
        update(convertView, mList.get(position), position);
        return convertView;
    }

    protected abstract void update(View view, T item, int position);
}
