/*
 * Lets the user type feedback and post it to the server's user/feedback endpoint. The title-bar
 * button and a list entry both open AdviceListActivity to show past feedback. Clicks are handled
 * in onViewClick, which switches on the view id. Submitting checks the text length, sends it with
 * the stored cookie and the app version code, and the callback reports the outcome in a toast.
 */
package com.cyvilin.xiuxiu.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvilin.xiuxiu.R;
import com.cyvilin.xiuxiu.constants.ApiSigner;
import com.cyvilin.xiuxiu.http.ResponseCallback;
import com.cyvilin.xiuxiu.util.AppUtils;
import com.cyvilin.xiuxiu.ui.base.ApiException;
import com.cyvilin.xiuxiu.ui.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class AdviceActivity extends BaseActivity {
    /**
     * Bound in initView, so submitFeedback depends on initView having run first; it is emptied
     * after a successful post.
     */
    private EditText feedbackInput;

    @Override
    protected void initData() {
        MobclickAgent.onEvent(this, "advice_page");
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_advice);
        // The activity itself is registered as the click listener; these views, tv_right and
        // tv_advice_list are all handled by the switch in onViewClick.
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);
        feedbackInput = (EditText) findViewById(R.id.editText_advice);
        TextView titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setText(R.string.user_info_3);
        TextView rightButton = (TextView) findViewById(R.id.tv_right);
        rightButton.setText("反馈记录");
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(this);


        findViewById(R.id.tv_advice_list).setOnClickListener(this);
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_advice_list:
            // tv_advice_list and tv_right share one case, so both open the same record list.
            case R.id.tv_right:
                startActivity(new Intent(this,AdviceListActivity.class));
                break;
            case R.id.tv_submit:
                submitFeedback();
                break;
        }
    }

    private void submitFeedback() {
        String advice = feedbackInput.getText().toString();
        // Empty input is rejected before any request is built, and a length of 1000 or more is
        // also rejected, so 999 characters is the longest text that is sent.
        if (TextUtils.isEmpty(advice)) {
            Toast.makeText(context, "请输入反馈意见", Toast.LENGTH_SHORT).show();
        } else if (advice.length() >= 1000) {
            Toast.makeText(context, "您输入文字过长，请重新输入", Toast.LENGTH_SHORT).show();
        } else {
            Map<String,String> params = new HashMap<>();
            // The version code is turned into a string by concatenating it with an empty string.
            params.put("v",""+AppUtils.getVersionCode(AdviceActivity.this));
            params.put("content",advice);
            OkHttpUtils
                    .post()
                    .url(ApiSigner.buildApiUrl("user/feedback"))
                    .addHeader("Cookie",localData.getString("cookie"))
                    .params(params)
                    .build()
                    .execute(new ResponseCallback() {
                        @Override
                        public void onError(Request request, Exception e) {
                            Toast.makeText(context, "网络异常，请检查网络!", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onSuccess(String data) {
                            Toast.makeText(context,"您的反馈提交成功", Toast.LENGTH_SHORT).show();
                            // The field is cleared only on success, so after a network or API
                            // error the text is still there to resend.
                            feedbackInput.setText("");
                        }

                        @Override
                        public void onApiError(ApiException e) {
                            Toast.makeText(context,e.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    });

        }
    }
}
