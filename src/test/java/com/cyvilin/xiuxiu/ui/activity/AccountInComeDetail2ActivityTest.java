/*
 * Robolectric tests for the welfare screen, whose grid is built from the JSON list cached under
 * ad_like_infos in the user prefs. One test seeds two entries and follows each tap: an http link
 * opens the in-app web page with the entry's title and URL, an alipays link fires a plain view
 * intent, and the shake icon opens the shake screen. The other test leaves the list unset and
 * expects the grid section and its divider to be hidden.
 */
package com.cyvilin.xiuxiu.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.cyvilin.xiuxiu.R;
import com.cyvilin.xiuxiu.TestServer;
import com.cyvilin.xiuxiu.ui.activity.ShakeThreeActivity.ShakeThreeActivity;
import com.cyvilin.xiuxiu.util.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountInComeDetail2ActivityTest {
    private UserInfo prefs;

    @Before
    public void setUp() {
        TestServer.get();
        prefs = new UserInfo(RuntimeEnvironment.getApplication());
    }

    @Test
    public void welfareGridOpensLinksAndShakeOpensShake() {
        String pic = TestServer.get().url("/img/share_a_b_c_d.png");
        // Both entries use one image served by the test server; the first links over http and the
        // second uses the alipays scheme.
        prefs.putString("ad_like_infos", "[{\"clickUrl\":\"http://127.0.0.1:1/fuli\",\"title\":\"t1\",\"picUrl\":\"" + pic
                + "\"},{\"clickUrl\":\"alipays://platformapi/startapp\",\"title\":\"t2\",\"picUrl\":\"" + pic + "\"}]");
        AccountInComeDetail2Activity activity = Robolectric.buildActivity(AccountInComeDetail2Activity.class).setup().get();
        GridView grid = (GridView) activity.findViewById(R.id.gv_ad);
        assertEquals(2, grid.getAdapter().getCount());
        View item = grid.getAdapter().getView(0, null, grid);
        // The adapter stores a ViewHolder as the item's tag, and its image field must be the
        // item's own iv_ad view.
        assertSame(item.findViewById(R.id.iv_ad), ((AccountInComeDetail2Activity.GvAdapter.ViewHolder) item.getTag()).ivAd);

        grid.performItemClick(item, 0, 0);
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
        assertEquals("t1", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("http://127.0.0.1:1/fuli", shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());

        // The first item's view is passed again, but with position 1 the alipays entry runs, so
        // the click handler chooses the entry by position.
        grid.performItemClick(item, 1, 1);
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        // With checkActivities on, Robolectric refuses to start an intent that no installed app
        // resolves, so the same tap now ends in the not-installed toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        grid.performItemClick(item, 1, 1);
        assertEquals("未安装支付宝，请下载安装支付宝", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.iv_shake).performClick();
        assertEquals(ShakeThreeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noInfosHidesTheWelfareGrid() {
        AccountInComeDetail2Activity activity = Robolectric.buildActivity(AccountInComeDetail2Activity.class).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.ll_fuli).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.line_1).getVisibility());
    }
}
