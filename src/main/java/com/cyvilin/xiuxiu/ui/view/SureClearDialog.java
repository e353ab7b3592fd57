/*
 * Centered yes/no confirmation dialog. The cancel control reports onFirstAction and the confirm
 * control reports onSecondAction, and both then dismiss the dialog. The callback may be null, in
 * which case the buttons just close it; outside touches do not.
 */
package com.cyvilin.xiuxiu.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.cyvilin.xiuxiu.R;
import com.cyvilin.xiuxiu.listener.DialogActionListener;
import com.cyvilin.xiuxiu.util.DateFormatter;

public class SureClearDialog extends Dialog {
    private Context context;
    private DialogActionListener callback;
    public SureClearDialog(Context context,DialogActionListener callback) {
        super(context, R.style.dialog_withe_bg);
        this.context = context;
        this.callback = callback;
        setupViews();
    }

    private void setupViews() {
        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_sure_clear, null);
        setContentView(rootView);
        View tvCancel = findViewById(R.id.tv_cancel);
        View tvSure = findViewById(R.id.tv_sure);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback runs before dismiss, so it receives the instance while the dialog
                // is still showing.
                if(callback != null){
                    callback.onFirstAction(SureClearDialog.this);
                }
                dismiss();
            }
        });

        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(callback != null){
                    callback.onSecondAction(SureClearDialog.this);
                }
                dismiss();
            }
        });

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Screen width minus 70dp, with height fitting the content, centered on screen.
        layoutParams.width = (int) (DateFormatter.getScreenWidth(context) - DateFormatter.dpToPx(70));
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        setCanceledOnTouchOutside(false);
    }
}
