/*
 * Lists apps that offer a sign-in reward; each row shows the app icon, name, sign description and
 * the point reward prefixed with "+". Rows are reused through a SignHolder kept in each view's
 * tag. When a row is created, the holder applies an Impact font from the assets to the reward
 * text.
 */
package com.cyvilin.xiuxiu.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jinran.ericwall.bean.WallDataBean;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyvilin.xiuxiu.R;
import com.cyvilin.xiuxiu.base.BaseListAdapter;
import com.cyvilin.xiuxiu.util.MoneyFormat;

public class SignAdapter extends BaseListAdapter<WallDataBean> {

    public SignAdapter(Context context) {
        super(context);

    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        SignHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.item_app_sign, null);
            holder = new SignHolder(view);
            view.setTag(holder);
        } else
            holder = (SignHolder) view.getTag();
        ImageLoader.getInstance().displayImage(items.get(position).getTaskIcon(), holder.icon);
        holder.nameText.setText(items.get(position).getTaskName());
        holder.desText.setText(items.get(position).getSignDes());
        holder.signPointText.setText("+" + MoneyFormat.format(items.get(position).getSignPoint()));
        return view;
    }

    /**
     * The holder is an inner class, not a static one, because its constructor reads the adapter's
     * context to reach the assets.
     */
    class SignHolder {
        public ImageView icon;
        public TextView nameText;
        public TextView desText;
        public TextView signPointText;

        public SignHolder(View v) {
            icon = (ImageView) v.findViewById(R.id.iv_app_icon);
            nameText = (TextView) v.findViewById(R.id.tv_app_name);
            desText = (TextView) v.findViewById(R.id.tv_app_des);
            signPointText = (TextView) v.findViewById(R.id.tv_app_sign_point);

            // The font is loaded from assets once per inflated row rather than on every bind.
            Typeface typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/impact.ttf");
            signPointText.setTypeface(typeFace);
        }

    }
}
