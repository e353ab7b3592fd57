/*
 * Fills income history rows from the record list held by BaseListAdapter, reusing row views
 * through an IncomeHolder kept in each view's tag. Title, creation time and point amount are
 * copied into the row on every bind. Time text goes through DateFormatter and the point value
 * through PointFormatter.
 */
package com.cyvilin.xiuxiu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvilin.xiuxiu.R;
import com.cyvilin.xiuxiu.base.BaseListAdapter;
import com.cyvilin.xiuxiu.bean.UserIncomeResponse;
import com.cyvilin.xiuxiu.util.DateFormatter;
import com.cyvilin.xiuxiu.util.PointFormatter;

public class IncomeAdapter extends BaseListAdapter<UserIncomeResponse.DataBean.RecordListBean> {
    public IncomeAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IncomeHolder holder;
        if (convertView == null) {
            // Inflating against the parent with attachToRoot false keeps the root's layout
            // parameters from the XML without attaching the row; the ListView adds the row itself.
            convertView = inflater.inflate(R.layout.listview_item_income, parent, false);
            holder = new IncomeHolder(convertView);
            convertView.setTag(holder);
        } else
            holder = (IncomeHolder) convertView.getTag();
        holder.titleText.setText(items.get(position).getTitle());
        // Both time views receive the same createTime value, formatted with the same arguments.
        holder.timeText1.setText(DateFormatter.format(items.get(position).getCreateTime(), ""));
        holder.timeText2.setText(DateFormatter.format(items.get(position).getCreateTime(), ""));

        if (items.get(position).getType() == 1 ||items.get(position).getType() == 5) {
            holder.pointText.setText("" + PointFormatter.format(items.get(position).getPoint()) + "");
        } else {
            holder.pointText.setText("" + PointFormatter.format(items.get(position).getPoint()) + "");
        }
        return convertView;
    }

    /**
     * Being static, the holder keeps only the looked-up views and no reference to the adapter.
     */
    private static class IncomeHolder {
        private ImageView typeIcon;
        private TextView titleText, timeText1, timeText2, pointText;

        public IncomeHolder(View itemView) {
            typeIcon = (ImageView) itemView.findViewById(R.id.img_type);
            titleText = (TextView) itemView.findViewById(R.id.tv_title);
            timeText1 = (TextView) itemView.findViewById(R.id.tv_time1);
            timeText2 = (TextView) itemView.findViewById(R.id.tv_time2);
            pointText = (TextView) itemView.findViewById(R.id.tv_point);
        }
    }
}
