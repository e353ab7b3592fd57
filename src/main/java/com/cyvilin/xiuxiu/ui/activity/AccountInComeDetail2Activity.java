/*
 * Income detail screen with an ad grid. initView fills the grid from an ad list cached as JSON in
 * preferences and shows today's and total income from local preferences. loadIncome fetches the
 * per-source breakdown from the server, and showIncome writes it into six labels. loadIncome runs
 * on each resume and whenever the push service sends "com.xiuyixiu.custom1" after storing a
 * reward. The receiver registered in initData is unregistered in onDestroy.
 */
package com.cyvilin.xiuxiu.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyvilin.xiuxiu.R;
import com.cyvilin.xiuxiu.constants.ApiSigner;
import com.cyvilin.xiuxiu.http.ResponseCallback;
import com.cyvilin.xiuxiu.bean.netResponse.AccountIncomeResponse;
import com.cyvilin.xiuxiu.bean.netResponse.LikeInfo;
import com.cyvilin.xiuxiu.util.AppUtils;
import com.cyvilin.xiuxiu.util.MoneyFormat;
import com.cyvilin.xiuxiu.ui.activity.ShakeThreeActivity.ShakeThreeActivity;
import com.cyvilin.xiuxiu.ui.base.ApiException;
import com.cyvilin.xiuxiu.ui.base.BaseActivity;
import com.cyvilin.xiuxiu.base.BaseListAdapter;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class AccountInComeDetail2Activity extends BaseActivity {

    private TextView tvTotalIncome;
    private TextView tvTodayIncome;

    private TextView tvIncome1;
    private TextView tvIncome2;
    private TextView tvIncome3;
    private TextView tvIncome4;
    private TextView tvIncome5;
    private TextView tvIncome6;

    private GridView gvAd;
    private GvAdapter gvAdapter;

    /**
     * Null when no cached ad list exists; the ad section is then hidden.
     */
    List<LikeInfo> likeInfos;

    /**
     * The last parsed account response, replaced on each successful load.
     */
    private AccountIncomeResponse accountResponse;


    /**
     * Reloads the breakdown when the push service reports a stored reward.
     */
    private BroadcastReceiver incomeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals("com.xiuyixiu.custom1")) {
                Log.e("邀请奖励", MoneyFormat.format(prefs.getInviteIncome()));
                loadIncome();
            }
        }
    };

    @Override
    protected void initData() {
        MobclickAgent.onEvent(this, "account_income_detail");
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.xiuyixiu.custom1");
        registerReceiver(incomeReceiver, filter);
    }

    @Override
    protected void initView() {
        // The cached ad list is parsed into LikeInfo objects with fastjson; a missing or empty
        // string leaves likeInfos null.
        String likeInfosJson = prefs.getString("ad_like_infos");
        if (!TextUtils.isEmpty(likeInfosJson))
            likeInfos = JSON.parseArray(likeInfosJson, LikeInfo.class);

        setContentView(R.layout.activity_account_income_detail_1);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.user_info_2);

        gvAd = (GridView) findViewById(R.id.gv_ad);
        gvAd.setAdapter(gvAdapter = new GvAdapter(context));
        gvAd.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // http and https links open in the in-app WebView with the item's title. Any
                    // other scheme goes to the system as a view intent, so an app-scheme link
                    // opens that app.
                    if (likeInfos.get(position).getClickUrl().startsWith("http") || likeInfos.get(position).getClickUrl().startsWith("https")) {
                        Intent intent = new Intent(context, WebViewActivity.class);
                        intent.putExtra("url", likeInfos.get(position).getClickUrl());
                        intent.putExtra("title", likeInfos.get(position).getTitle());
                        context.startActivity(intent);
                    } else {//打开支付宝
                        Intent alipay = new Intent(Intent.ACTION_VIEW, Uri.parse(likeInfos.get(position).getClickUrl()));
                        startActivity(alipay);
                    }
                } catch (Exception e) {

                    // Any failure, such as no app handling the Uri, shows this same toast.
                    Toast.makeText(context, "未安装支付宝，请下载安装支付宝", Toast.LENGTH_SHORT).show();
                }


            }
        });
        // likeInfos itself is handed to the adapter, so grid positions match the indices the click
        // handler reads.
        if (likeInfos != null)
            gvAdapter.setData(likeInfos);
        else {
            findViewById(R.id.ll_fuli).setVisibility(View.GONE);
            findViewById(R.id.line_1).setVisibility(View.GONE);
        }
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.rl_zaoqidaka).setOnClickListener(this);

        findViewById(R.id.iv_shake).setOnClickListener(this);

        tvIncome1 = (TextView) findViewById(R.id.tv_income_1);
        tvIncome2 = (TextView) findViewById(R.id.tv_income_2);
        tvIncome3 = (TextView) findViewById(R.id.tv_income_3);
        tvIncome4 = (TextView) findViewById(R.id.tv_income_4);
        tvIncome5 = (TextView) findViewById(R.id.tv_income_5);
        tvIncome6 = (TextView) findViewById(R.id.tv_income_6);


        tvTodayIncome = (TextView) findViewById(R.id.tv_today_income);
        tvTotalIncome = (TextView) findViewById(R.id.tv_total_income);
        // Initial values come from the locally stored totals that the push service increments.
        tvTodayIncome.setText(MoneyFormat.format(prefs.getTodayIncome()));
        tvTotalIncome.setText(MoneyFormat.format(prefs.getTotalPoint()));
    }

    @Override
    public void onResume() {
        super.onResume();
        loadIncome();
        // With the "autoincome" flag set, today's and total income are read again from
        // preferences, so rewards stored while the screen was hidden become visible.
        boolean autoIncome = prefs.getBoolean("autoincome", false);
        if (autoIncome) {
            tvTodayIncome.setText(MoneyFormat.format(prefs.getTodayIncome()));
            tvTotalIncome.setText(MoneyFormat.format(prefs.getTotalPoint()));
        }
    }

    /**
     * Posts to user/account with the app version code as "v" and the stored cookie. The response
     * is handled asynchronously.
     */
    private void loadIncome() {
        Map<String, String> params = new HashMap<>();
        params.put("v", AppUtils.getVersionCode(this) + "");
        OkHttpUtils.post().url(ApiSigner.buildApiUrl("user/account")).addHeader("Cookie", prefs.getString("cookie")).params(params).build().execute(new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    accountResponse = JSON.parseObject(response, AccountIncomeResponse.class);
                    // Any parse error, including a null data object, is swallowed and the labels
                    // keep their previous text; network and API errors are ignored too.
                    showIncome(accountResponse.getData());
                } catch (Exception e) {

                }
            }

            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onApiError(ApiException e) {

            }
        });
    }

    /**
     * Each amount is formatted by MoneyFormat and prefixed with "+". The labels show red-packet,
     * other, invite, task, WeChat and share points, in that order.
     */
    private void showIncome(AccountIncomeResponse.DataBean dataBean) {
        tvIncome1.setText("+" + MoneyFormat.format(dataBean.getRedbagPoint()));
        tvIncome2.setText("+" + MoneyFormat.format(dataBean.getOtherPoint()));
        tvIncome3.setText("+" + MoneyFormat.format(dataBean.getInvitePoint()));
        tvIncome4.setText("+" + MoneyFormat.format(dataBean.getTaskPoint()));
        tvIncome5.setText("+" + MoneyFormat.format(dataBean.getWeixinPoint()));
        tvIncome6.setText("+" + MoneyFormat.format(dataBean.getSharePoint()));
    }

    @Override
    protected void onViewClick(View v) {

        switch (v.getId()) {

            case R.id.iv_shake:

                startActivity(new Intent(this, ShakeThreeActivity.class));

                break;
            case R.id.back:
                finish();
                break;
            case R.id.rl_zaoqidaka:

                break;


        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData.
        unregisterReceiver(incomeReceiver);
    }

    /**
     * Grid adapter that loads each item's picture URL into its ImageView through the shared
     * ImageLoader.
     */
    class GvAdapter extends BaseListAdapter<LikeInfo> {

        public GvAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new view is inflated and gets a holder stored in its tag. Recycled views reuse
            // that holder, so each view is looked up only once.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_image, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ImageLoader.getInstance().displayImage(dataList.get(position).getPicUrl(), holder.ivAd);
            return convertView;
        }


        /**
         * Holds the item's ImageView, which ButterKnife fills from the item_image layout.
         */
        class ViewHolder {
            @BindView(R.id.iv_ad)
            ImageView ivAd;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }

}
