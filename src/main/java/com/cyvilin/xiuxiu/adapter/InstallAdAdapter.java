/*
 * Shows app-install ad entries as rows whose height scales with the screen, each showing the task
 * icon and its total point reward. The height is computed once in the constructor from the display
 * metrics. It is then applied to every newly inflated row.
 */
package com.cyvilin.xiuxiu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jinran.ericwall.bean.WallDataBean;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyvilin.xiuxiu.R;
import com.cyvilin.xiuxiu.base.BaseListAdapter;
import com.cyvilin.xiuxiu.util.MoneyFormat;

public class InstallAdAdapter extends BaseListAdapter<WallDataBean> {

    int screenWidth;
    int screenHeight;
    int itemHeight;

    public InstallAdAdapter(Context context) {
        super(context);
        this.screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        this.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // item height scaled from an 882px-high reference screen
        this.itemHeight = (int) (168.0F * screenHeight / 882f);

    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        AdHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.item_own_install_ad, null);
            // The height is set on the inner ad_item_rl view only when the row is first created;
            // reused rows keep it from then on.
            view.findViewById(R.id.ad_item_rl).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
            holder = new AdHolder(view);
            view.setTag(holder);
        } else
            holder = (AdHolder) view.getTag();
        // The point total is cast to int before formatting, so any fractional part is dropped.
        holder.points.setText("+" + MoneyFormat.format((int) items.get(position).getTaskTotalPoint()) + "");
        ImageLoader.getInstance().displayImage(items.get(position).getTaskIcon(), holder.icon);
        return view;
    }

    class AdHolder {
        public ImageView icon;
        public TextView points;

        public AdHolder(View v) {
            icon = (ImageView) v.findViewById(R.id.civ_app_icon);
            points = (TextView) v.findViewById(R.id.tv_app_point);

        }
    }
}
