/*
 * Shows a list of question titles, one text row each, with the row's divider view hidden. It
 * extends the raw BaseListAdapter, so the items list is untyped and each element is cast to String
 * when bound.
 */
package com.cyvilin.xiuxiu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvilin.xiuxiu.R;
import com.cyvilin.xiuxiu.base.BaseListAdapter;

public class QuestionAdapter  extends BaseListAdapter {


    public QuestionAdapter(Context context) {
        super(context);
    }

    @Override
    public int getCount() {
        // The row count follows the items list directly.
        return items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        QuestionHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.question_item, null);
            holder = new QuestionHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (QuestionHolder) convertView.getTag();
        }
        // Any element that is not a String throws ClassCastException here.
        String title = (String) items.get(position);
        holder.titleText.setText(title);
        // The divider is hidden on every bind, including binds of reused rows.
        holder.lineView.setVisibility(View.GONE);

        return convertView;
    }

    private class QuestionHolder {
        TextView titleText;
        View lineView;

        public QuestionHolder(View itemView) {
            titleText = (TextView) itemView.findViewById(R.id.question_title);
            lineView = itemView.findViewById(R.id.question_line);
        }
    }
}
