package com.cyvilin.xiuxiu.ui.wedgit;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.cyvilin.xiuxiu.R;

/** A title and a text; Back or a tap outside closes it. */
public class MessageDialog extends Dialog {

    public MessageDialog(Context context, String title, String content) {
        super(context, R.style.dialog_withe_bg);
        setContentView(R.layout.dialog_message);
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        ((TextView) findViewById(R.id.tv_content)).setText(content);
        setCanceledOnTouchOutside(true);
    }
}
