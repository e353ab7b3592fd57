/*
 * Shows the user's past feedback as a paged list loaded from user/feedbackInfo. loadRecords and
 * its callback share pageIndex and records. Pull-to-refresh resets pageIndex to 1, so the next
 * success replaces the list. Load-more reuses pageIndex, which the previous success advanced only
 * when the server reported hasMore == 1. Tapping a row opens a MessageDialog built from that
 * record.
 */
package com.cyvilin.xiuxiu.ui.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.cyvilin.xiuxiu.R;
import com.cyvilin.xiuxiu.constants.ApiSigner;
import com.cyvilin.xiuxiu.adapter.AdviceListAdapter;
import com.cyvilin.xiuxiu.http.ResponseCallback;
import com.cyvilin.xiuxiu.bean.netResponse.AdviceListResponse;
import com.cyvilin.xiuxiu.util.AppUtils;
import com.cyvilin.xiuxiu.ui.base.ApiException;
import com.cyvilin.xiuxiu.ui.base.BaseActivity;
import com.cyvilin.xiuxiu.ui.wedgit.MessageDialog;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * 反馈记录
 *
 */
public class AdviceListActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        OnRefreshListener, OnLoadMoreListener {
    private ListView listView;
    /**
     * Next page to request, starting at 1; it is incremented only by a successful response that
     * reports more pages.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    /**
     * Holds every page received since the last first-page load; the adapter is given this same
     * list through setData.
     */
    private ArrayList<AdviceListResponse.DataBean.RecordListBean> records = new ArrayList<>();
    private SwipeToLoadLayout swipeToLoadLayout;
    private AdviceListAdapter adviceAdapter;

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_advice_list);
        listView = (ListView) findViewById(R.id.swipe_target);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ((TextView) findViewById(R.id.tv_title)).setText("反馈记录");
        ((TextView) findViewById(R.id.tv_right)).setVisibility(View.GONE);
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        // Load-more stays off until a response reports hasMore == 1, so page 2 cannot be requested
        // before page 1 arrives.
        swipeToLoadLayout.setLoadMoreEnabled(false);
        adviceAdapter = new AdviceListAdapter(this);
        listView.setAdapter(adviceAdapter);
        listView.setOnItemClickListener(this);
        // The first page is requested as soon as the views are bound.
        loadRecords();

    }

    private void loadRecords() {
        Map<String, String> params = new HashMap<>();
        params.put("v",String.valueOf(AppUtils.getVersionCode(AdviceListActivity.this)));
        params.put("pageIndex", String.valueOf(pageIndex));//页面index
        params.put("pageSize",String.valueOf(pageSize));//页面大小
        OkHttpUtils
                .post()
                .url(ApiSigner.buildApiUrl("user/feedbackInfo"))
                .addHeader("Cookie", localData.getString("cookie"))
                .params(params)
                .build()
                .execute(new ResponseCallback() {

                    @Override
                    public void onSuccess(String data) {
                        // Both indicators are stopped whichever gesture started the request.
                        swipeToLoadLayout.setRefreshing(false);
                        swipeToLoadLayout.setLoadingMore(false);
                        AdviceListResponse response = JSON.parseObject(data, AdviceListResponse.class);
                        // A null parse result or an empty record list hides the whole swipe
                        // layout, even when earlier pages are already held in records.
                        if (response == null || response.getData().getRecordList().size() <= 0) {
                            swipeToLoadLayout.setVisibility(View.GONE);
                        } else {
                            swipeToLoadLayout.setVisibility(View.VISIBLE);
                            // Only a page-1 response clears records, so a refresh replaces the
                            // list and a load-more appends to it. Example: page 1 brings 20 rows
                            // with hasMore 1, so pageIndex becomes 2, and the next load-more
                            // appends page 2 for 40 rows.
                            if (pageIndex == 1) {
                                records.clear();
                            }
                            records.addAll(response.getData().getRecordList());
                            adviceAdapter.setData(records);
                        }
                        // hasMore == 1 both advances pageIndex and enables load-more; any other
                        // value disables load-more and leaves pageIndex unchanged.
                        if (response != null && response.getData().getHasMore() == 1) {
                            pageIndex++;
                            swipeToLoadLayout.setLoadMoreEnabled(true);
                        } else {
                            swipeToLoadLayout.setLoadMoreEnabled(false);
                        }
                    }

                    @Override
                    public void onError(Request request, Exception e2) {
                        swipeToLoadLayout.setRefreshing(false);
                        swipeToLoadLayout.setLoadingMore(false);
                        // Records already shown stay, so a failed load-more can be retried.
                        if (records.isEmpty()) {
                            swipeToLoadLayout.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onApiError(ApiException e1) {
                        swipeToLoadLayout.setRefreshing(false);
                        swipeToLoadLayout.setLoadingMore(false);
                        // API errors show the server's message, while network errors in onError
                        // show no toast.
                        Toast.makeText(AdviceListActivity.this, e1.getMsg(), Toast.LENGTH_SHORT).show();
                        // Records already shown stay, so a failed load-more can be retried.
                        if (records.isEmpty()) {
                            swipeToLoadLayout.setVisibility(View.GONE);
                        }
                    }
                });
    }

    @Override
    protected void onViewClick(View v) {

    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes loadRecords request the first page, and its success path then
        // clears records.
        pageIndex = 1;
        loadRecords();
    }

    @Override
    public void onLoadMore() {
        //加载下一页
        loadRecords();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Status 1 passes the record's msg to the dialog; any other status passes a fixed
        // processing notice in its place. The record's content is passed in both cases.
        if (records.get(position).getStatus() == 1) {
            new MessageDialog(this, records.get(position).getMsg(), records.get(position).getContent())
                    .show();
        } else {
            new MessageDialog(this, "工作人员正在处理中", records.get(position).getContent())
                    .show();
        }
    }
}
