/*
 * Drives MainActivity's ad list against the test server. A @Before step seeds the "user_info"
 * preferences with a user id, the list URL and two ratios, and gives the shadowed TelephonyManager
 * a fixed device id. One test grants READ_PHONE_STATE before launch and checks the rows, the first
 * row's name and point text, and the game page a tap opens. The other launches without the grant,
 * checks that the activity asks for it, and then feeds back a granted result so the list loads.
 */
package com.cyvilin.xiuxiu.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvilin.xiuxiu.MainActivity;
import com.cyvilin.xiuxiu.R;
import com.cyvilin.xiuxiu.TestServer;
import com.cyvilin.xiuxiu.ui.activity.XWGameWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class TwoFragmentTest {
    private Application app;

    @Before
    public void prefs() {
        app = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the values are stored before any activity built in a
        // test reads them.
        app.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit().putString("user_id", "42")
                .putString("XIANWANURL", TestServer.get().url("/xianwan/list"))
                .putFloat("xianwanRatio", 2f).putFloat("xianwanRatio11", 1.5f).commit();
        // The device id is readable only where READ_PHONE_STATE is granted, which each test
        // arranges in its own way.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("864000000000001");
    }

    @Test
    public void listsGamesSignedByKeycodeAtTheRatioAndATapOpensTheGame() {
        // Granting before the activity is built means the list can load on launch without going
        // through a permission result.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = (ListView) main.findViewById(R.id.lv_ad);
        // The list is filled asynchronously from the server, so the test waits for its two rows
        // before asserting.
        TestServer.await(() -> list.getAdapter().getCount() == 2);
        assertEquals(View.GONE, main.findViewById(R.id.ll_null_view).getVisibility());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Farm+ (trial)", ((TextView) row.findViewById(R.id.tv_ad_name)).getText().toString());
        assertEquals("+3.00元", ((TextView) row.findViewById(R.id.tv_ad_point)).getText().toString());

        // The click is only recorded by the shadow; the started intent is read back and then built
        // into its own activity.
        list.performItemClick(row, 0, 0);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(XWGameWebView.class.getName(), started.getComponent().getClassName());
        XWGameWebView game = Robolectric.buildActivity(XWGameWebView.class, started).setup().get();
        // The WebView is taken as the first child of the content frame, so XWGameWebView must set
        // it as its root content view.
        String url = shadowOf((WebView) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0)).getLastLoadedUrl();
        // The URL is the failure message so a mismatch shows what was loaded; in appsign, 42 is
        // the stored user_id and 1.5 is xianwanRatio11.
        assertTrue(url, url.contains("adid=9001") && url.contains("appsign=42-0-1.5"));
    }

    @Test
    public void asksForPhoneStateAndLoadsOnceGranted() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Without a prior grant the activity must request READ_PHONE_STATE, and it must be the
        // first permission it asks for.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_PHONE_STATE, asked.requestedPermissions[0]);
        // The shadow grant comes before the callback so any permission check the callback makes
        // sees it as granted.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The result is delivered by hand with the request's own code, as the system would do
        // after the user answers.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        ListView list = (ListView) main.findViewById(R.id.lv_ad);
        TestServer.await(() -> list.getAdapter().getCount() == 2);
    }
}
