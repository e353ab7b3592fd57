/*
 * Lists game offers fetched from a remote HTTP endpoint in a pull-to-refresh ListView and opens a
 * tapped offer in XWGameWebView. Every load needs READ_PHONE_STATE because the request carries the
 * device id, so initData and pull-to-refresh either call loadAdList or request that permission,
 * and onRequestPermissionsResult loads once it is granted. loadAdList signs the query with a
 * lowercase hash, parses the URL-decoded JSON reply, and refills GameAdAdapter or shows the empty
 * view.
 */
package com.cyvilin.xiuxiu.ui.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyvilin.xiuxiu.R;
import com.cyvilin.xiuxiu.bean.netResponse.XWResponse;
import com.cyvilin.xiuxiu.util.AppUtils;
import com.cyvilin.xiuxiu.util.HashUtils;
import com.cyvilin.xiuxiu.ui.activity.XWGameWebView;
import com.cyvilin.xiuxiu.ui.base.BaseFragment;
import com.cyvilin.xiuxiu.base.BaseListAdapter;
import com.xianwan.sdklibrary.util.c;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class TwoFragment extends BaseFragment {

    private ListView adList;
    private LinearLayout emptyView;
    private GameAdAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    private String appId = "YOUR_APP_ID";
    private String appSecret = "YOUR_APP_SECRET";
    /**
     * Used only when the "XIANWANURL" preference is empty; otherwise loadAdList replaces it.
     */
    private String apiUrl = "https://h5.51xianwan.com/try/API/try_api_list.ashx";


    @Override
    protected View createView() {
        return LayoutInflater.from(context).inflate(R.layout.fragment_two, container, false);
    }

    @Override
    protected void initData() {
        Log.e("eric--", prefs.getFloat("xianwanRatio") + "===========");
        // Without the permission, loading waits for onRequestPermissionsResult; request code 1001
        // links the two.
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 1001);

        } else {
            loadAdList();
        }
    }

    private void loadAdList() {
        String imei = AppUtils.getDeviceId(activity);
        // Built from the user id, "-0-" and the "xianwanRatio11" float; for example, user 42 and
        // ratio 1.5 give "42-0-1.5". The item click builds the same string.
        String appsign = prefs.getUserId() + "-0-" + prefs.getFloat("xianwanRatio11");
        String urlConfig = prefs.getString("XIANWANURL");
        if (!TextUtils.isEmpty(urlConfig)) {
            apiUrl = urlConfig;
        }
        Map<String, String> params = new HashMap<>();
        params.put("ptype", "2");
        params.put("deviceid", imei);
        params.put("appid", appId);
        params.put("appsign", appsign);
        params.put("appsecret", appSecret);
        // The hash input joins appId, device id, the ptype "2", appsign and appSecret in that
        // order, so changing any of these params means changing this line too.
        String keycode = HashUtils.hash(appId + imei + "2" + appsign + appSecret).toLowerCase();
        params.put("keycode", keycode);
        OkHttpUtils.get().url(apiUrl)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        parseResponse(response, id);

                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network error only stops the spinner; the list and the empty view keep
                        // their previous state.
                        refreshLayout.setRefreshing(false);
                    }

                    public void parseResponse(String json, int id) {
                        refreshLayout.setRefreshing(false);
                        try {
                            // The body is URL-decoded as UTF-8 before JSON parsing; a decode or
                            // parse failure goes to the catch, which shows the empty view and a
                            // toast.
                            String jsonStr = URLDecoder.decode(json, "utf-8");
                            response = JSON.parseObject(jsonStr, XWResponse.class);
                            if (response.getStatus() == 0) {
                                // Cleared before adding, so each refresh replaces the list instead
                                // of appending to it.
                                adapter.clearData();
                                if (response.getItems() != null && response.getItems().size() > 0) {
                                    emptyView.setVisibility(View.GONE);
                                    adapter.addData(response.getItems());
                                } else {
                                    emptyView.setVisibility(View.VISIBLE);
                                }
                            } else {
                                emptyView.setVisibility(View.VISIBLE);
                                Toast.makeText(context, "数据获取失败，请刷新重试", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            emptyView.setVisibility(View.VISIBLE);
                            Toast.makeText(context, "数据获取失败，请刷新重试", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Holds the most recently parsed reply; it is overwritten on every successful decode.
     */
    private XWResponse response;

    @Override
    protected void initView(View view) {

        adList = (ListView) view.findViewById(R.id.lv_ad);
        emptyView = (LinearLayout) view.findViewById(R.id.ll_null_view);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh);
        refreshLayout.setColorSchemeColors(Color.parseColor("#d94747"));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh without the permission stops the spinner at once and asks again,
                // and the reload happens only if the permission is granted.
                if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    refreshLayout.setRefreshing(false);
                    requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 1001);

                } else {
                    loadAdList();
                }
            }
        });
        adList.setAdapter(adapter = new GameAdAdapter(activity));
        adList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                XWResponse.ItemsBean itemsBean = (XWResponse.ItemsBean) adapter.getItem(position);

                // Passes the same id, secret and appsign used for the list request, followed by
                // the tapped offer's adid, before the web view opens.
                c.a(activity).a(appId, appSecret, prefs.getUserId() + "-0-" + prefs.getFloat("xianwanRatio11"));
                c.a(activity).a(itemsBean.getAdid());
                c.a(activity).a(1);
                Intent intent = new Intent(activity, XWGameWebView.class);
                // NEW_TASK is added to the intent that starts XWGameWebView.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initListener(View view) {

    }

    @SuppressLint("MissingPermission")
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Loads only for request 1001 when exactly one result came back and it is a grant.
        if (requestCode == 1001 && grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadAdList();
        }
    }

    class GameAdAdapter extends BaseListAdapter<XWResponse.ItemsBean> {

        public GameAdAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            // Reuses the recycled row's holder from its tag, so findViewById runs only once per
            // inflated row.
            AdViewHolder holder = null;
            if (view == null) {
                view = inflater.inflate(R.layout.item_game_ad, null);
                holder = new AdViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (AdViewHolder) view.getTag();
            }
            holder.adDesc.setText(dataList.get(position).getIntro());
            holder.adName.setText(dataList.get(position).getAdname());
            // The displayed reward is showmoney with "元" removed, multiplied by the "xianwanRatio"
            // preference; for example, "1.5元" with a ratio of 0.8 gives 1.2, shown as "+1.20元". A
            // showmoney that is not numeric after removing 元 throws here.
            float point = Float.parseFloat(dataList.get(position).getShowmoney().replace("元", "")) * prefs.getFloat("xianwanRatio");
            holder.adPoint.setText("+" + formatPoint(point) + "元");
            ImageLoader.getInstance().displayImage(dataList.get(position).getImgurl(), holder.icon);
            return view;
        }

        public String formatPoint(float money) {
            // "##0.00" always prints two decimals and at least one integer digit, so 0.5 becomes
            // "0.50".
            DecimalFormat decimalFormat = new DecimalFormat("##0.00");
            return decimalFormat.format(money);
        }

        class AdViewHolder {
            public ImageView icon;
            public TextView adName, adDesc, adPoint;

            public AdViewHolder(View view) {
                icon = (ImageView) view.findViewById(R.id.iv_app_icon);
                adName = (TextView) view.findViewById(R.id.tv_ad_name);
                adDesc = (TextView) view.findViewById(R.id.tv_ad_des);
                adPoint = (TextView) view.findViewById(R.id.tv_ad_point);
            }
        }
    }

}
