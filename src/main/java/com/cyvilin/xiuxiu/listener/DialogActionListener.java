package com.cyvilin.xiuxiu.listener;

import android.app.Dialog;

/** The two buttons of a two-choice dialog. */
public interface DialogActionListener {
    void onFirstAction(Dialog dialog);

    void onSecondAction(Dialog dialog);
}
