/*
 * Centered dialog that shows an update's time, version, size and description and forwards its two
 * buttons to a DialogActionListener. The update button maps to onFirstAction and the skip button
 * to onSecondAction. Neither button dismisses the dialog, so the listener decides whether it
 * closes.
 */
package com.cyvilin.xiuxiu.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.cyvilin.xiuxiu.R;
import com.cyvilin.xiuxiu.listener.DialogActionListener;
import com.cyvilin.xiuxiu.util.DateFormatter;

public class VersionUpdateDialog extends Dialog {
    private Context context;
    private DialogActionListener listener;


    public VersionUpdateDialog(Context context,String time, String version, String size,String disc,DialogActionListener listener) {
        super(context, R.style.CommonDialog);
        this.context = context;
        this.listener = listener;
        setupViews(time,version,size,disc);
    }


    /**
     * Each value is prefixed with its Chinese label and concatenated as given, so a null argument
     * shows as the text null.
     */
    private void setupViews(String time, String version, String size,String disc) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_version_updata, null);

        // Views are looked up on the inflated root rather than through the dialog, which is why
        // this works before setContentView is called below.
        TextView tvUpdateTime = rootView.findViewById(R.id.tv_update_time);
        TextView tvUpdateVersion = rootView.findViewById(R.id.tv_update_version);
        TextView tvUpdateSize = rootView.findViewById(R.id.tv_update_size);
        TextView tvUpdateDisc = rootView.findViewById(R.id.tv_update_disc);
        Button btnUpdateMiss = rootView.findViewById(R.id.btn_update_miss);
        Button btnUpdate = rootView.findViewById(R.id.btn_update);

        tvUpdateTime.setText("时间：" + time);
        tvUpdateVersion.setText("版本：" + version);
        tvUpdateSize.setText("大小：" + size);
        tvUpdateDisc.setText("描述："+disc);

        // Only reports the choice; the dialog stays open until the listener or other code
        // dismisses it.
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null){
                    listener.onFirstAction(VersionUpdateDialog.this);
                }
            }
        });

        btnUpdateMiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null){
                    listener.onSecondAction(VersionUpdateDialog.this);
                }
            }
        });

        setContentView(rootView);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = (int) (DateFormatter.getScreenWidth(context) - DateFormatter.dpToPx(70));
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        // Outside touches are ignored, but the back key is not overridden here, so the default
        // Dialog behavior can still cancel it.
        setCanceledOnTouchOutside(false);
    }
}
