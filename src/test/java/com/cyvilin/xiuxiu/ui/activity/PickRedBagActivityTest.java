/*
 * Robolectric tests for the red-bag pick screen, which shares a QR image or a link and then claims
 * the pick from the server. Setup stores a cookie and registers a WeChat package so share intents
 * can resolve. A successful claim credits the points to total, today's income and balance and
 * opens the success page. A refused claim opens the fail page, and a network error shows a toast
 * and closes the screen. The tests also check that one share claims only once and that saving an
 * image again does not append to the file.
 */
package com.cyvilin.xiuxiu.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cyvilin.xiuxiu.R;
import com.cyvilin.xiuxiu.TestServer;
import com.cyvilin.xiuxiu.bean.netResponse.TicketResponse;
import com.cyvilin.xiuxiu.util.ImageSaver;
import com.cyvilin.xiuxiu.util.MoneyFormat;
import com.cyvilin.xiuxiu.util.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PickRedBagActivityTest {
    private UserInfo prefs;

    @Before
    public void setUp() {
        TestServer.get();
        prefs = new UserInfo(RuntimeEnvironment.getApplication());
        prefs.putString("cookie", "pick-user");
        PackageInfo weixin = new PackageInfo();
        weixin.packageName = "com.tencent.mm";
        // Only a PackageInfo is registered, which is enough for the package manager to report
        // WeChat as installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weixin);
    }

    /**
     * Builds the screen from the given intent, which may be null, and taps the share button.
     */
    private PickRedBagActivity click(Intent intent) {
        PickRedBagActivity activity = Robolectric.buildActivity(PickRedBagActivity.class, intent).setup().get();
        activity.findViewById(R.id.tv_btn_share).performClick();
        return activity;
    }

    /**
     * Polls until an activity start is queued, then pops it so the next call sees only later
     * starts.
     */
    private static Intent awaitStarted(final PickRedBagActivity activity) {
        TestServer.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Lists the actions of every broadcast the application has sent so far.
     */
    private static List<String> broadcasts() {
        List<String> actions = new ArrayList<>();
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            actions.add(i.getAction());
        }
        return actions;
    }

    /** The share image is drawn on 720x1280 px: the drawing cache of a smaller screen can't hold it. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void sharesQrImageThenPicksAndCredits() {
        // Replaces the setup cookie with one that is used only in this test.
        prefs.putString("cookie", "qr-user");
        PickRedBagActivity activity = click(null);
        Intent success = awaitStarted(activity);
        assertEquals(PickRedbagSuccessActivity.class.getName(), success.getComponent().getClassName());
        // Prefs start empty, so after one pick the total, today's income and balance each equal
        // the points passed to the success page.
        int point = success.getIntExtra("point", 0);
        assertTrue(point > 0);
        assertEquals(point, prefs.getTotalPoint());
        assertEquals(point, prefs.getTodayIncome());
        assertEquals(point, prefs.getBalancePoints());
        // The QR path leaves the shared image on disk, at the path stored under codeFilePath.
        assertTrue(new File(prefs.getString("codeFilePath")).isFile());
        assertTrue(broadcasts().contains("com.xiuyixiu.custom") && broadcasts().contains("com.dev.countdown"));
        assertTrue(activity.isFinishing());

        PickRedbagSuccessActivity shown = Robolectric.buildActivity(PickRedbagSuccessActivity.class, success).setup().get();
        assertTrue(((TextView) shown.findViewById(R.id.tv_point)).getText().length() > 0);

        // The server recorded the pick: the income screen's red-bag sum shows it.
        final AccountInComeDetailActivity income = Robolectric.buildActivity(AccountInComeDetailActivity.class).setup().get();
        // The income screen fetches its sums asynchronously, so its red-bag row is polled until it
        // shows the picked points with a plus sign.
        TestServer.await(() -> ("+" + MoneyFormat.format(point)).equals(((TextView) income.findViewById(R.id.tv_income_1)).getText().toString()));
    }

    /** Saving over an existing file without overwrite leaves one whole image, not two run together. */
    @Test
    public void savingAgainWithoutOverwriteKeepsOneImage() {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // An 8x8 image is first saved with overwrite on, to get the size of one image. It is then
        // saved again with overwrite off, and equal lengths show that the second write did not
        // append.
        long size = ImageSaver.saveBitmap("again.png", "xiu_pic1", bitmap, 100, true).length();
        File again = ImageSaver.saveBitmap("again.png", "xiu_pic1", bitmap, 100, false);
        assertEquals(size, again.length());
    }

    @Test
    public void shareControlClaimsAtOnce_staleTimeIsRejected() {
        prefs.putInt("share_control", 1);
        PickRedBagActivity activity = click(null);
        // With share_control at 1 the button reads as a claim button and the tap claims without
        // sharing, so no QR image path is stored.
        assertEquals("领取红包", ((TextView) activity.findViewById(R.id.tv_btn_share)).getText().toString());
        assertEquals(PickRedbagSuccessActivity.class.getName(), awaitStarted(activity).getComponent().getClassName());
        assertTrue(prefs.getString("codeFilePath").isEmpty());

        // A one-hour time offset, 3600 × 1000 ms, makes the pick's time stale, so the claim is
        // refused and the fail page shows its two tips.
        prefs.putLong("time_offset", 3600 * 1000L);
        Intent fail = awaitStarted(click(null));
        assertEquals(PickRedBagFailActivity.class.getName(), fail.getComponent().getClassName());
        PickRedBagFailActivity shown = Robolectric.buildActivity(PickRedBagFailActivity.class, fail).setup().get();
        assertEquals("红包领取失败", ((TextView) shown.findViewById(R.id.tv_tips1)).getText().toString());
        assertEquals("请稍后再试", ((TextView) shown.findViewById(R.id.tv_tips2)).getText().toString());
    }

    @Test
    public void pickNetworkErrorToastsAndCloses() {
        prefs.putInt("share_control", 1);
        String api = System.getProperty("xiuxiu.api");
        PickRedBagActivity activity = click(null);
        // The API base is switched after the click, yet the claim still fails, so the request
        // reads the base later. The finally block restores the real base even if the wait fails.
        System.setProperty("xiuxiu.api", "http://127.0.0.1:1/android/");
        try {
            TestServer.await(activity::isFinishing);
        } finally {
            System.setProperty("xiuxiu.api", api);
        }
        assertEquals("网络异常，请检查网络!", ShadowToast.getTextOfLatestToast());
    }

    /** A link share has no listener: the pick is sent when the user comes back. */
    @Test
    public void linkShareClaimsOnReturn() {
        TicketResponse.DataBean ticket = JSON.parseObject("{\"shareInfo\":{\"shareType\":0,"
                + "\"shareMetaInfo\":{\"url\":\"http://share.example/t\"}}}", TicketResponse.DataBean.class);
        ActivityController<PickRedBagActivity> controller = Robolectric.buildActivity(PickRedBagActivity.class,
                new Intent().putExtra("pageType", 1).putExtra("shareInfo", ticket)).setup();
        PickRedBagActivity activity = controller.get();
        activity.findViewById(R.id.tv_btn_share).performClick();
        // Share type 0 sends the link to the WeChat timeline UI, and nothing is claimed at this
        // point.
        assertEquals("com.tencent.mm.ui.tools.ShareToTimeLineUI", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Pausing and resuming is the user's return, which triggers the claim.
        controller.pause().resume();
        Intent success = awaitStarted(activity);
        assertEquals(PickRedbagSuccessActivity.class.getName(), success.getComponent().getClassName());
        assertTrue(success.getIntExtra("point", 0) > 0);
        assertEquals(success.getIntExtra("point", 0), prefs.getBalancePoints());
    }

    /** A QR share to QQ without QQ falls back to WeChat's web share: its listener claims, the return sends no second pick. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void qqFallbackClaimsOnce() throws InterruptedException {
        prefs.putString("Default_share_url", "http://share.example/d"); // the QR's link when the target app is missing
        TicketResponse.DataBean ticket = JSON.parseObject("{\"point\":30,\"shareInfo\":{\"shareType\":2,\"shareMetaInfo\":{\"type\":4,\"w\":200,\"h\":200,"
                + "\"icon\":\"" + System.getProperty("xiuxiu.img") + "share_a_b_c_d.png\"}}}", TicketResponse.DataBean.class);
        ActivityController<PickRedBagActivity> controller = Robolectric.buildActivity(PickRedBagActivity.class,
                new Intent().putExtra("pageType", 1).putExtra("shareInfo", ticket)).setup();
        controller.get().findViewById(R.id.tv_btn_share).performClick();
        // The share's listener claims at once, and the success page carries the ticket's 30
        // points.
        assertEquals(30, awaitStarted(controller.get()).getIntExtra("point", 0));

        controller.pause().resume();
        // About half a second of idling, 25 rounds of 20 ms, gives a second claim time to appear.
        // No new start may be queued, and the balance must stay 30, not 60.
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        assertEquals(30, prefs.getBalancePoints());
    }

    @Test
    public void ticketPageSharesTheTicketWebPage() {
        TicketResponse.DataBean ticket = JSON.parseObject("{\"point\":30,\"shareInfo\":{\"shareType\":1,\"contentType\":1,"
                + "\"shareMetaInfo\":{\"type\":2,\"url\":\"http://share.example/t\",\"icon\":\"\"}}}", TicketResponse.DataBean.class);
        Intent intent = new Intent().putExtra("pageType", 1).putExtra("shareInfo", ticket);
        Intent success = awaitStarted(click(intent));
        // The ticket page's pageType 1 is passed on to the success page together with the ticket's
        // 30 points.
        assertEquals(1, success.getIntExtra("pageType", 0));
        assertEquals(30, success.getIntExtra("point", 0));
        assertEquals(30, prefs.getBalancePoints());
    }
}
