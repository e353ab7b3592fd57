package com.cyvilin.xiuxiu;

import android.Manifest;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The start command's host: starts stubs/server, launches MainActivity, prints what it shows. */
@RunWith(RobolectricTestRunner.class)
public class AppHost {
    @Test
    public void start() {
        System.out.println("stub server on " + TestServer.get().url("/"));
        // The start's settings: the Xianwan list's URL points at the stub server, and its two ratios
        // (written by no class here) price the games; the phone-state grant lets the list load.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_info", Context.MODE_PRIVATE).edit()
                .putString("XIANWANURL", TestServer.get().url("/xianwan/list"))
                .putFloat("xianwanRatio", 2f).putFloat("xianwanRatio11", 2f).commit();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView ads = activity.findViewById(R.id.lv_ad);
        ListView signs = activity.findViewById(R.id.lv_sign_wall);
        ListView wall = (ListView) ((ViewGroup) activity.findViewById(R.id.sign_app_wall)).getChildAt(0);
        TestServer.await(() -> ads.getCount() > 0 && signs.getCount() > 0 && wall.getCount() > 0);
        System.out.println("== " + activity.getClass().getSimpleName() + " ==");
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
