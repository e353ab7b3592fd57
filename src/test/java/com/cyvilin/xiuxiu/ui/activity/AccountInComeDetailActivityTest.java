/*
 * Robolectric test for the income detail screen. Today's income and total points come straight
 * from prefs. The per-source sums are fetched from the stub server for the cookie's user and
 * fetched again on a custom broadcast. The daily check-in row opens the game page, whose back view
 * finishes it.
 */
package com.cyvilin.xiuxiu.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.cyvilin.xiuxiu.R;
import com.cyvilin.xiuxiu.TestServer;
import com.cyvilin.xiuxiu.util.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AccountInComeDetailActivityTest {
    @Test
    public void showsPrefsAndServerSumsAndReloadsOnBroadcast() {
        StubServer server = TestServer.get();
        UserInfo prefs = new UserInfo(RuntimeEnvironment.getApplication());
        prefs.putString("cookie", "u-income");
        prefs.setTodayIncome(150);
        prefs.setTotalPoint(1234);
        server.award("u-income", "redbagPoint", 250);
        AccountInComeDetailActivity income = Robolectric.buildActivity(AccountInComeDetailActivity.class).setup().get();
        // Points are shown as hundredths with two decimals: 150 gives 1.50 and 1234 gives 12.34.
        assertEquals("1.50", text(income, R.id.tv_today_income));
        assertEquals("12.34", text(income, R.id.tv_total_income));
        // The server sums arrive asynchronously, so the first row is polled until the 250 red-bag
        // points show as +2.50; the share row, with nothing awarded, stays at +0.00.
        TestServer.await(() -> "+2.50".equals(text(income, R.id.tv_income_1)));
        assertEquals("+0.00", text(income, R.id.tv_income_6));

        server.award("u-income", "sharePoint", 100);
        // The new 100 share points are fetched only after this broadcast, which turns the sixth
        // row into +1.00.
        income.sendBroadcast(new Intent("com.xiuyixiu.custom1"));
        TestServer.await(() -> "+1.00".equals(text(income, R.id.tv_income_6)));

        income.findViewById(R.id.rl_zaoqidaka).performClick();
        Intent game = shadowOf(income).getNextStartedActivity();
        assertEquals(DoGameActivity.class.getName(), game.getComponent().getClassName());
        DoGameActivity doGame = Robolectric.buildActivity(DoGameActivity.class, game).setup().get();
        doGame.findViewById(R.id.back).performClick();
        assertTrue(doGame.isFinishing());
    }

    private static String text(AccountInComeDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
