package com.cyvilin.xiuxiu.ui.activity.ShakeThreeActivity;

import android.app.Activity;

/** The shake screen the income screen opens; the first commit holds nothing of it but its name. */
public class ShakeThreeActivity extends Activity {
}
