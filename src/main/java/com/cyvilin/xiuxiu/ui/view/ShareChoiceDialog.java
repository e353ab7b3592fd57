/*
 * Centered dialog that offers four share targets and a close control, reporting each tapped share
 * row to a ShareChoiceListener as a numeric code. One click handler serves every view and switches
 * on the view id. Close dismisses the dialog, while the share rows report codes 1 to 4 and leave
 * the dialog open, so closing after a choice is up to the listener.
 */
package com.cyvilin.xiuxiu.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.cyvilin.xiuxiu.R;
import com.cyvilin.xiuxiu.listener.ShareChoiceListener;
import com.cyvilin.xiuxiu.util.DateFormatter;

public class ShareChoiceDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private ShareChoiceListener listener;
    public ShareChoiceDialog(Context context,ShareChoiceListener listener) {
        super(context, R.style.dialog_withe_bg);
        this.context = context;
        this.listener = listener;
        setupViews();
    }

    private void setupViews() {
        setContentView(R.layout.dialog_center_friend_add);
        LinearLayout shareWX = (LinearLayout) findViewById(R.id.share_WX);
        LinearLayout shareWXC = (LinearLayout) findViewById(R.id.share_WXC);
        LinearLayout shareQQ = (LinearLayout) findViewById(R.id.share_QQ);
        LinearLayout shareQQZ = (LinearLayout) findViewById(R.id.share_QQZ);
        LinearLayout llWX = (LinearLayout) findViewById(R.id.ll_WX);
        LinearLayout llQQ = (LinearLayout) findViewById(R.id.ll_QQ);


        View closeDialog = findViewById(R.id.close_dialog);
        closeDialog.setOnClickListener(this);

        // Visibility is fixed: the WX row is always shown and the QQ row is always removed from
        // the layout.
        llWX.setVisibility(View.VISIBLE);
        llQQ.setVisibility(View.GONE);

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Screen width minus 70dp in pixels; for example, a 1080px screen with dpToPx(70)
        // returning 210 gives 870px.
        layoutParams.width = (int) (DateFormatter.getScreenWidth(context) - DateFormatter.dpToPx(70));
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;

        shareWX.setOnClickListener(this);
        shareWXC.setOnClickListener(this);
        shareQQ.setOnClickListener(this);
        shareQQZ.setOnClickListener(this);

        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View view) {
        // With a null listener every click is ignored, including the close control.
        if(listener != null){
            switch (view.getId()){
                case R.id.close_dialog:
                    dismiss();
                    break;
                case R.id.share_WX:
                    // Codes are 1 for share_WX, 2 for share_WXC, 3 for share_QQ and 4 for
                    // share_QQZ; the listener must use the same mapping.
                    listener.onShareChoice(1);
                    break;
                case R.id.share_WXC:
                    listener.onShareChoice(2);
                    break;
                case R.id.share_QQ:
                    listener.onShareChoice(3);
                    break;
                case R.id.share_QQZ:
                    listener.onShareChoice(4);
                    break;
            }
        }
    }
}
