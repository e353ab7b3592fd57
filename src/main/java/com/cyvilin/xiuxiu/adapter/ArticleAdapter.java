/*
 * Binds each article task record to a list row, inflating a new row only when the list offers no
 * view to reuse. An ArticleHolder stored in the view's tag keeps the row's child views, so later
 * binds skip the lookups. Each bind loads the icon through the shared ImageLoader and fills the
 * reward, price and user-price lines from formatted string resources. It also shows how many
 * clicks remain.
 */
package com.cyvilin.xiuxiu.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyvilin.xiuxiu.R;
import com.cyvilin.xiuxiu.base.BaseListAdapter;
import com.cyvilin.xiuxiu.bean.ArticleListBean;

public class ArticleAdapter extends BaseListAdapter<ArticleListBean.DataBean.RecordListBean> {
    public ArticleAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ArticleHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_item_article, null);
            holder = new ArticleHolder(convertView);
            convertView.setTag(holder);
        } else
            holder = (ArticleHolder) convertView.getTag();
        // The record comes from the items list kept by BaseListAdapter, so position must lie
        // within that list's size.
        ArticleListBean.DataBean.RecordListBean bean = items.get(position);
        ImageLoader.getInstance().displayImage(bean.getIcon(), holder.icon);
        if (bean.getTaskType() == 1) {
            holder.title.setText("" + bean.getTitle());
        } else {
            holder.title.setText(bean.getTitle());
        }
        // Each string resource is formatted first and then passed through Html.fromHtml, so any
        // markup it carries is shown as styled text.
        holder.maxPrice.setText(Html.fromHtml(String.format(context.getString(R.string.zuigaojiangli), bean.getMaxPrice())));
        holder.browseCount.setText(Html.fromHtml(String.format(context.getString(R.string.liulanliang), bean.getPrice())));
        // An empty or null user price is written back to the bean as "0", so the record itself
        // changes and later binds see "0".
        if (!TextUtils.isEmpty(bean.getUserPrice())) {
        } else
            bean.setUserPrice("0");
        holder.remainingPoint.setText(Html.fromHtml(String.format(context.getString(R.string.shengyu), bean.getUserPrice())));
        // Remaining count is total minus clicks; for example, total 100 and clicks 37 show "63".
        holder.remainingCount.setText(String.valueOf(bean.getTotalCount() - bean.getClickCount()));

        return convertView;
    }

    /**
     * Holds the row's child views, which are looked up once per inflated row and then reused
     * through the view tag.
     */
    class ArticleHolder {
        ImageView icon;
        TextView title;
        TextView maxPrice;
        TextView browseCount;
        TextView remainingPoint;
        TextView taskButton;
        TextView remainingCount;

        public ArticleHolder(View view) {
            icon = (ImageView) view.findViewById(R.id.iv_icon);
            title = (TextView) view.findViewById(R.id.tv_title);
            maxPrice = (TextView) view.findViewById(R.id.tv_jiangli);
            browseCount = (TextView) view.findViewById(R.id.tv_liulanlang);
            remainingPoint = (TextView) view.findViewById(R.id.tv_shengyu);
            taskButton = (TextView) view.findViewById(R.id.tv_get_task);
            remainingCount = (TextView) view.findViewById(R.id.tv_shengyu1);
        }
    }
}
