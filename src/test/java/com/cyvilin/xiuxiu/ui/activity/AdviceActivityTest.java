/*
 * Robolectric test of the feedback form's submit path. Local checks reject empty and over-long
 * text with toasts. Accepted text is posted for the cookie's user and clears the input, while an
 * empty cookie gets a login prompt. The history link opens the feedback list.
 */
package com.cyvilin.xiuxiu.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.cyvilin.xiuxiu.R;
import com.cyvilin.xiuxiu.TestServer;
import com.cyvilin.xiuxiu.util.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AdviceActivityTest {
    @Test
    public void checksTextPostsItAndShowsRejections() {
        TestServer.get();
        UserInfo prefs = new UserInfo(RuntimeEnvironment.getApplication());
        prefs.putString("cookie", "u-advice");
        AdviceActivity advice = Robolectric.buildActivity(AdviceActivity.class).setup().get();
        EditText input = (EditText) advice.findViewById(R.id.editText_advice);

        advice.findViewById(R.id.tv_submit).performClick();
        assertEquals("请输入反馈意见", ShadowToast.getTextOfLatestToast());
        // 1000 repeated letters exceed what the form accepts, so this submit stops at the too-long
        // toast.
        char[] tooLong = new char[1000];
        Arrays.fill(tooLong, 'a');
        input.setText(new String(tooLong));
        advice.findViewById(R.id.tv_submit).performClick();
        assertEquals("您输入文字过长，请重新输入", ShadowToast.getTextOfLatestToast());

        input.setText("红包到账太慢");
        advice.findViewById(R.id.tv_submit).performClick();
        // The post is asynchronous, so the test polls for the success toast before it checks that
        // the input was cleared.
        TestServer.await(() -> "您的反馈提交成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", input.getText().toString());

        // An empty cookie passes the text checks but ends in the login toast, which arrives
        // asynchronously and is polled for.
        prefs.putString("cookie", "");
        input.setText("没有登录");
        advice.findViewById(R.id.tv_submit).performClick();
        TestServer.await(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));

        advice.findViewById(R.id.tv_advice_list).performClick();
        assertEquals(AdviceListActivity.class.getName(),
                shadowOf(advice).getNextStartedActivity().getComponent().getClassName());
    }
}
