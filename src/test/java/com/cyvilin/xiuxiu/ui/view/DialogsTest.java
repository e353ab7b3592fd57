/*
 * Exercises four custom dialogs on a bare activity. A shared listener appends "first" or "second"
 * to calls, so each test asserts which callbacks ran, in what order, and whether the dialog is
 * still open afterwards. JUnit builds a new instance for each test, so every test starts with a
 * fresh activity and an empty calls list.
 */
package com.cyvilin.xiuxiu.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.cyvilin.xiuxiu.R;
import com.cyvilin.xiuxiu.listener.DialogActionListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    /**
     * A plain Activity is enough because each dialog is created and shown directly, not through
     * any app screen.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> calls = new ArrayList<>();
    /**
     * Records only which callback ran; the dialog argument is ignored, so the open or closed state
     * is checked on the dialog itself.
     */
    private final DialogActionListener listener = new DialogActionListener() {
        @Override
        public void onFirstAction(Dialog dialog) {
            calls.add("first");
        }

        @Override
        public void onSecondAction(Dialog dialog) {
            calls.add("second");
        }
    };

    @Test
    public void loadingDialogSpinsWithItsMessageUntilDismissed() {
        LoadingDialog loading = new LoadingDialog(activity);
        loading.showMessage("加载中");
        assertTrue(loading.isShowing());
        // progressView is read as a field, so it must stay visible to this package; an animation
        // is expected only while the dialog is showing.
        assertNotNull(loading.progressView.getAnimation());
        assertEquals("加载中", ((TextView) loading.findViewById(R.id.progress_message)).getText().toString());
        // After dismissWithAnimation the dialog is closed and the spinner's animation is cleared.
        loading.dismissWithAnimation();
        assertFalse(loading.isShowing());
        assertNull(loading.progressView.getAnimation());
    }

    @Test
    public void sureClearReportsAndCloses() {
        SureClearDialog sure = new SureClearDialog(activity, listener);
        sure.show();
        // Cancel closes the dialog and reports first; the dialog is reopened so that sure can be
        // pressed.
        sure.findViewById(R.id.tv_cancel).performClick();
        assertFalse(sure.isShowing());
        sure.show();
        sure.findViewById(R.id.tv_sure).performClick();
        assertFalse(sure.isShowing());
        // Both buttons close the dialog, and together they report first and then second.
        assertEquals("[first, second]", calls.toString());
    }

    @Test
    public void versionUpdateShowsItsTextsAndReportsWithoutClosing() {
        // The arguments are time, version, size and description, and each is shown after its own
        // label.
        VersionUpdateDialog update = new VersionUpdateDialog(activity, "2024-01-01", "2.0", "5M", "修复", listener);
        update.show();
        assertEquals("时间：2024-01-01", text(update, R.id.tv_update_time));
        assertEquals("版本：2.0", text(update, R.id.tv_update_version));
        assertEquals("大小：5M", text(update, R.id.tv_update_size));
        assertEquals("描述：修复", text(update, R.id.tv_update_disc));
        update.findViewById(R.id.btn_update).performClick();
        // Update reports first and the skip button reports second, yet neither closes the dialog.
        update.findViewById(R.id.btn_update_miss).performClick();
        assertEquals("[first, second]", calls.toString());
        assertTrue(update.isShowing());
    }

    @Test
    public void shareChoiceReportsCodesAndCloseDismisses() {
        // The lambda records each reported type code as a string in calls.
        ShareChoiceDialog share = new ShareChoiceDialog(activity, type -> calls.add("" + type));
        share.show();
        // The clicks run in this order, so the recorded codes show each id's code: 1, 2, 3 and 4
        // in turn.
        for (int id : new int[]{R.id.share_WX, R.id.share_WXC, R.id.share_QQ, R.id.share_QQZ}) {
            share.findViewById(id).performClick();
        }
        assertEquals("[1, 2, 3, 4]", calls.toString());
        // Choosing a share target does not close the dialog; only the close control dismisses it.
        assertTrue(share.isShowing());
        share.findViewById(R.id.close_dialog).performClick();
        assertFalse(share.isShowing());
    }

    /**
     * Reads a TextView's shown text in a dialog; it throws if the id is missing or is not a
     * TextView.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
