/*
 * Lists invited friends with a 1-based rank, nickname, avatar and earned amount, reusing row views
 * through an InviteHolder kept in each view's tag. Avatars load through the shared ImageLoader
 * with the application's display options.
 */
package com.cyvilin.xiuxiu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyvilin.xiuxiu.MyApplication;
import com.cyvilin.xiuxiu.R;
import com.cyvilin.xiuxiu.base.BaseListAdapter;
import com.cyvilin.xiuxiu.bean.InviteResponse;
import com.cyvilin.xiuxiu.ui.view.CircleImageView;

public class InviteAdapter extends BaseListAdapter<InviteResponse.DataBean.UserInviteInfosBean> {
    public InviteAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        InviteHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.item_invite_friend, null);
            holder = new InviteHolder(view);
            view.setTag(holder);
        } else
            holder = (InviteHolder) view.getTag();
        InviteResponse.DataBean.UserInviteInfosBean bean = items.get(i);
        // Rank is the position plus one, so the first row shows "1".
        holder.numText.setText(String.valueOf(i + 1));
        // Points are divided by 100.00 in floating point, so 250 points show "2.5" and 200 show
        // "2.0". String.valueOf prints no fixed number of decimals.
        double money = bean.getPoint() / 100.00;
        holder.moneyText.setText(String.valueOf(money) + "");
        holder.nameText.setText(bean.getNickname());
        ImageLoader.getInstance().displayImage(bean.getHeadimg(), holder.avatar, MyApplication.getDisplayImageOptions());
        return view;
    }

    /**
     * One holder is created per inflated row and reused through the view tag.
     */
    class InviteHolder {
        TextView numText;
        TextView nameText;
        TextView moneyText;
        CircleImageView avatar;

        public InviteHolder(View view) {
            numText = (TextView) view.findViewById(R.id.tv_num);
            nameText = (TextView) view.findViewById(R.id.tv_user_name);
            moneyText = (TextView) view.findViewById(R.id.tv_invite_money);
            avatar = (CircleImageView) view.findViewById(R.id.civ_uer_icon);
        }
    }

}
