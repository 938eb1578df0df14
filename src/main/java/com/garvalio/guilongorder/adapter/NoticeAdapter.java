/*
 * Lists company notices by title and publication time; the notice body is not shown in the row.
 */
package com.garvalio.guilongorder.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garvalio.guilongorder.R;
import com.garvalio.guilongorder.bean.Notice;

import java.util.List;

public class NoticeAdapter extends BaseListAdapter<Notice> {

    public NoticeAdapter(Context context, List<Notice> data) {
        super(context, data, R.layout.item_notice);
    }

    /**
     * The time is shown exactly as received, with no formatting.
     */
    @Override
    protected void update(View view, Notice item, int position) {
        ((TextView) view.findViewById(R.id.tv_notice)).setText(item.getTitle());
        ((TextView) view.findViewById(R.id.tv_time)).setText(item.getTime());
    }
}
