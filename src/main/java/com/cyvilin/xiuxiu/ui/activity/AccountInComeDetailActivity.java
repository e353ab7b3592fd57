/*
 * Income detail screen without the ad grid. It shows today's and total income from local
 * preferences, then fetches the per-source breakdown from user/account. The fetch runs once in
 * initView and again whenever the push service sends "com.xiuyixiu.custom1". Unlike the grid
 * variant it does not reload on resume, shows card points in the second label, and opens
 * DoGameActivity from rl_zaoqidaka.
 */
package com.cyvilin.xiuxiu.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cyvilin.xiuxiu.R;
import com.cyvilin.xiuxiu.constants.ApiSigner;
import com.cyvilin.xiuxiu.http.ResponseCallback;
import com.cyvilin.xiuxiu.bean.netResponse.AccountIncomeResponse;
import com.cyvilin.xiuxiu.util.AppUtils;
import com.cyvilin.xiuxiu.util.MoneyFormat;
import com.cyvilin.xiuxiu.ui.base.ApiException;
import com.cyvilin.xiuxiu.ui.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class AccountInComeDetailActivity extends BaseActivity {

    private TextView tvTotalIncome;
    private TextView tvTodayIncome;

    private TextView tvIncome1;
    private TextView tvIncome2;
    private TextView tvIncome3;
    private TextView tvIncome4;
    private TextView tvIncome5;
    private TextView tvIncome6;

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

        setContentView(R.layout.activity_account_income_detail);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.user_info_2);


        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.rl_zaoqidaka).setOnClickListener(this);


        tvIncome1 = (TextView) findViewById(R.id.tv_income_1);
        tvIncome2 = (TextView) findViewById(R.id.tv_income_2);
        tvIncome3 = (TextView) findViewById(R.id.tv_income_3);
        tvIncome4 = (TextView) findViewById(R.id.tv_income_4);
        tvIncome5 = (TextView) findViewById(R.id.tv_income_5);
        tvIncome6 = (TextView) findViewById(R.id.tv_income_6);


        tvTodayIncome = (TextView) findViewById(R.id.tv_today_income);
        tvTotalIncome = (TextView) findViewById(R.id.tv_total_income);
        tvTodayIncome.setText(MoneyFormat.format(prefs.getTodayIncome()));
        tvTotalIncome.setText(MoneyFormat.format(prefs.getTotalPoint()));


        // Loads only when the screen is created; returning to it does not refresh the figures.
        loadIncome();
    }

    /**
     * Posts to user/account with the version code and stored cookie. Parse failures and errors are
     * silently ignored, so the labels keep their old text.
     */
    private void loadIncome() {
        Map<String, String> params = new HashMap<>();
        params.put("v", AppUtils.getVersionCode(this) + "");
        OkHttpUtils.post().url(ApiSigner.buildApiUrl("user/account")).addHeader("Cookie", prefs.getString("cookie")).params(params).build().execute(new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    accountResponse = JSON.parseObject(response, AccountIncomeResponse.class);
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

    private void showIncome(AccountIncomeResponse.DataBean dataBean) {
        tvIncome1.setText("+" + MoneyFormat.format(dataBean.getRedbagPoint()));
        // The second slot shows card points on this screen.
        tvIncome2.setText("+" + MoneyFormat.format(dataBean.getCardPoint()));
        tvIncome3.setText("+" + MoneyFormat.format(dataBean.getInvitePoint()));
        tvIncome4.setText("+" + MoneyFormat.format(dataBean.getTaskPoint()));
        tvIncome5.setText("+" + MoneyFormat.format(dataBean.getWeixinPoint()));
        tvIncome6.setText("+" + MoneyFormat.format(dataBean.getSharePoint()));
    }

    @Override
    protected void onViewClick(View v) {

        switch (v.getId()) {


            case R.id.back:
                finish();
                break;
            case R.id.rl_zaoqidaka:
                startActivity(new Intent(this, DoGameActivity.class));

                break;


        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData.
        unregisterReceiver(incomeReceiver);
    }
}
