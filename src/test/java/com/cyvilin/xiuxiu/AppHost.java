package com.cyvilin.xiuxiu;

import android.Manifest;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvilin.xiuxiu.util.UserInfo;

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
        // The Xianwan list's setting points it at the stub server; the phone-state grant lets it load.
        new UserInfo(RuntimeEnvironment.getApplication()).putString("XIANWANURL", TestServer.get().url("/xianwan/list"));
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView ads = (ListView) activity.findViewById(R.id.lv_ad);
        ListView signs = (ListView) activity.findViewById(R.id.lv_sign_wall);
        TestServer.await(() -> ads.getCount() > 0 && signs.getCount() > 0);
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
