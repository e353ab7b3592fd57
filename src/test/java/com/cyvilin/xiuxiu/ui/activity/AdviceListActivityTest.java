/*
 * Robolectric tests for the feedback history list. It pages records from the server twenty at a
 * time, with pull-to-refresh and load-more, and a tap on a record opens a dialog with its status
 * and text. A user with no history gets the whole swipe layout hidden.
 */
package com.cyvilin.xiuxiu.ui.activity;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.cyvilin.xiuxiu.R;
import com.cyvilin.xiuxiu.TestServer;
import com.cyvilin.xiuxiu.util.UserInfo;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.FormBody;
import okhttp3.Request;
import server.UserRoutes;

@RunWith(RobolectricTestRunner.class)
public class AdviceListActivityTest {

    /**
     * Stores the cookie that the list's requests will carry, then builds the activity through its
     * full setup.
     */
    private static AdviceListActivity open(String cookie) {
        TestServer.get();
        new UserInfo(RuntimeEnvironment.getApplication()).putString("cookie", cookie);
        return Robolectric.buildActivity(AdviceListActivity.class).setup().get();
    }

    @Test
    public void pagesRefreshesAndOpensRecords() throws Exception {
        // Posts 25 feedback texts, f1 to f25, straight to the API over the shared OkHttp client,
        // so the list has a full first page plus five records on the second.
        for (int i = 1; i <= 25; i++) {
            OkHttpUtils.getClient().newCall(new Request.Builder().url(System.getProperty("xiuxiu.api") + "user/feedback")
                    .header("Cookie", "u-list").post(new FormBody.Builder().add("content", "f" + i).build())
                    .build()).execute().close();
        }
        // One record gets an answer, so the dialogs below can tell the answered title from the
        // pending one.
        UserRoutes.answer("u-list", 24, "已处理");
        AdviceListActivity list = open("u-list");
        ListView listView = (ListView) list.findViewById(R.id.swipe_target);
        SwipeToLoadLayout swipe = (SwipeToLoadLayout) list.findViewById(R.id.swipeToLoadLayout);
        TestServer.await(() -> listView.getAdapter().getCount() == 20);

        // A failed load-more keeps page one on screen, and the retry asks for page two again.
        String api = System.getProperty("xiuxiu.api");
        System.setProperty("xiuxiu.api", "http://127.0.0.1:1/android/");
        swipe.setLoadingMore(true);
        System.setProperty("xiuxiu.api", api);
        TestServer.await(() -> {
            assertEquals(View.VISIBLE, swipe.getVisibility());
            swipe.setLoadingMore(true);
            return listView.getAdapter().getCount() == 25;
        });
        // At 25 records there is no third page, so another load-more must add nothing and repeat
        // no rows.
        swipe.setLoadingMore(true);
        assertEquals(25, listView.getAdapter().getCount());

        // A refresh reloads from the first page, which replaces the 25 rows with 20.
        swipe.setRefreshing(true);
        TestServer.await(() -> listView.getAdapter().getCount() == 20);

        // Rows are newest first: position 0 holds f25 and position 1 holds f24.
        listView.performItemClick(null, 0, 0);
        assertDialog("已处理", "f25");
        listView.performItemClick(null, 1, 1);
        assertDialog("工作人员正在处理中", "f24");
    }

    @Test
    public void emptyHistoryHidesTheList() {
        AdviceListActivity list = open("u-none");
        View swipe = list.findViewById(R.id.swipeToLoadLayout);
        TestServer.await(() -> swipe.getVisibility() == View.GONE);
    }

    private static void assertDialog(String title, String content) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(title, ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(content, ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
    }
}
