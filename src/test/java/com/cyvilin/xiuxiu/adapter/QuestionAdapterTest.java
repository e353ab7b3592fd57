/*
 * Checks that QuestionAdapter reports one row per title, and that a row shows its title with the
 * question_line view gone.
 */
package com.cyvilin.xiuxiu.adapter;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cyvilin.xiuxiu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class QuestionAdapterTest {
    @Test
    public void showsEachTitleWithoutItsLine() {
        QuestionAdapter adapter = new QuestionAdapter(RuntimeEnvironment.getApplication());
        adapter.setData(Arrays.asList("怎么提现", "红包多久到账"));
        // Asks for position 1 with no recycled view and a plain FrameLayout parent, so the second
        // title is inflated fresh.
        View row = adapter.getView(1, null, new FrameLayout(RuntimeEnvironment.getApplication()));
        assertEquals(2, adapter.getCount());
        assertEquals("红包多久到账", ((TextView) row.findViewById(R.id.question_title)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.question_line).getVisibility());
    }
}
