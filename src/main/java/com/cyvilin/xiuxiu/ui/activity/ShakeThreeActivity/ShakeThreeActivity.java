package com.cyvilin.xiuxiu.ui.activity.ShakeThreeActivity;

import android.app.Activity;

/** The shake screen the income screen opens; it is an empty screen, as nothing more of it is known. */
public class ShakeThreeActivity extends Activity {
}
