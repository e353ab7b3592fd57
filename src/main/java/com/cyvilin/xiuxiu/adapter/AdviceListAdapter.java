/*
 * Binds each feedback record to a row showing its content text.
 */
package com.cyvilin.xiuxiu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvilin.xiuxiu.R;
import com.cyvilin.xiuxiu.base.BaseListAdapter;
import com.cyvilin.xiuxiu.bean.netResponse.AdviceListResponse;

/** Rows of the feedback history: the text the user sent. */
public class AdviceListAdapter extends BaseListAdapter<AdviceListResponse.DataBean.RecordListBean> {

    public AdviceListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, and only its text is replaced, so a row layout is
        // inflated only when no old row is offered.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_advice, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_advice_content)).setText(items.get(position).getContent());
        return convertView;
    }
}
