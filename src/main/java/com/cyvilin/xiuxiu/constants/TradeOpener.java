/*
 * Opens shopping pages through the Alibaba Baichuan trade SDK. openCouponDetail builds a coupon
 * page address from a record's activity id and item id and passes it to openUrl. openUrl wraps any
 * address in an AlibcPage for openPage, which shows it with an isv_code extra parameter.
 */
package com.cyvilin.xiuxiu.constants;

import android.app.Activity;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcBasePage;
import com.alibaba.baichuan.android.trade.page.AlibcPage;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.cyvilin.xiuxiu.bean.FavorableNinePointNineResponse;

import java.util.HashMap;
import java.util.Map;

public class TradeOpener {
    public static void openCouponDetail(Activity activity,FavorableNinePointNineResponse.DataBean.RecordListBean record) {
        openUrl(activity, "https://uland.taobao.com/coupon/edetail?pid=YOUR_ALIMAMA_PID&activityId=" + record.getActivityId() + "&itemId=" + record.getItemId() + "&nowake=1");

    }

    public static void openUrl(Activity activity, String url) {
        AlibcBasePage page = new AlibcPage(url);
        openPage(activity, page);
    }

    public static void openPage(final Activity activity, AlibcBasePage page) {
        Map<String, String> exParams = new HashMap<>();
        exParams.put("isv_code", "YOUR_ISV_CODE");
        // OpenType.Auto leaves the choice of how to open the page to the SDK. Both callbacks are
        // empty, so a success or a failure reported here causes no further action and is not
        // surfaced to the caller.
        AlibcTrade.show(activity, page, new AlibcShowParams(OpenType.Auto, false), null, exParams, new AlibcTradeCallback() {
            @Override
            public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }
}
