/*
 * Binds product records to shop rows: an image, a title prefixed with a store-type icon, list and
 * discounted prices, 30-day sales, a progress bar and an amount. Row views are reused through a
 * ShopHolder kept in each view's tag. The title is built as an HTML string. An ImageGetter
 * resolves its img tag by mapping the source name to a bundled drawable.
 */
package com.cyvilin.xiuxiu.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyvilin.xiuxiu.MyApplication;
import com.cyvilin.xiuxiu.R;
import com.cyvilin.xiuxiu.base.BaseListAdapter;
import com.cyvilin.xiuxiu.bean.FavorableNinePointNineResponse;

/**
 * 商品列表
 */
public class ShopAdapter extends BaseListAdapter<FavorableNinePointNineResponse.DataBean.RecordListBean> {

    public ShopAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShopHolder shopHolder;
        if (convertView == null) {

            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.shop_item, null);
            shopHolder = new ShopHolder(convertView);
            convertView.setTag(shopHolder);
        } else {
            shopHolder = (ShopHolder) convertView.getTag();
        }
        FavorableNinePointNineResponse.DataBean.RecordListBean bean = items.get(position);
        // Concatenating with "" turns a null icon into the text "null". A protocol-relative URL
        // such as "//host/a.jpg" gets "https:" prepended.
        String imageUrl=bean.getIcon()+"";
        if(!imageUrl.contains("http")){
            imageUrl="https:"+imageUrl;
        }
        ImageLoader.getInstance().displayImage(imageUrl, shopHolder.shopImage, MyApplication.getDisplayImageOptions());


        // A nonzero tmall flag selects the tmall icon name, and zero leaves the source empty.
        String head = bean.getTmall() == 0 ? "" : "shop_tmall";
        // The source is wrapped in left and right single quotation marks rather than ASCII quotes.
        // The getter below compares against the name wrapped the same way.
        String htmlLabel = "<img src=\u2018" + head + "\u2019>" + "<font> " + bean.getTitle() + "</font>";
        Spanned spanned = Html.fromHtml(htmlLabel, new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                Drawable drawable = null;
                if (source.equals("")) {
                    drawable = context.getResources().getDrawable(R.mipmap.shop_taobao);
                    // The bounds must be set before returning, because the image span draws the
                    // drawable at these bounds, 40 by 40 pixels here.
                    drawable.setBounds(0, 0, 40, 40);
                } else if (source.equals("\u2018shop_tmall\u2019")) {
                    drawable = context.getResources().getDrawable(R.mipmap.shop_tmall);
                    drawable.setBounds(0, 0, 40, 40);
                }
                // A source that matches neither case returns null.
                return drawable;
            }
        }, null);
        shopHolder.shopName.setText(spanned);
        shopHolder.shopPrice.setText(String.valueOf(bean.getReservePrice()));
        shopHolder.zkPrice.setText("" + String.valueOf(bean.getZkPrice()));
        // The strike-through flag is set again on each bind, so reused rows keep it.
        shopHolder.zkPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        shopHolder.couponNum.setText("" + String.valueOf(bean.getBiz30Day()) + "");
        // Secondary progress is biz30Day divided by couponNum, scaled by 100 and truncated to int.
        int progress = (int) ((bean.getBiz30Day() / bean.getCouponNum()) * 100.0);
        shopHolder.progressBar.setSecondaryProgress(progress);
        shopHolder.shopAmount.setText(String.valueOf(bean.getAmount()));
        return convertView;
    }

    private class ShopHolder {

        ImageView shopImage;
        TextView shopName, shopPrice, zkPrice, couponNum, shopAmount;
        ProgressBar progressBar;

        public ShopHolder(View itemView) {
            shopImage = (ImageView) itemView.findViewById(R.id.shopImgView);
            shopName = (TextView) itemView.findViewById(R.id.shopName);
            shopPrice = (TextView) itemView.findViewById(R.id.shopPrice);
            zkPrice = (TextView) itemView.findViewById(R.id.zkPrice);
            couponNum = (TextView) itemView.findViewById(R.id.shopCoupoNum);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
            shopAmount = (TextView) itemView.findViewById(R.id.shopAmount);
        }
    }
}
