/*
 * Bottom-anchored dialog that runs a countdown clock and offers one button. The button leads to
 * either a share screen or an app-download screen, chosen by the 360 flag from UserInfo. The
 * countdown begins in the constructor, not when the dialog is shown; each one-second tick rewrites
 * the time label, and the finish dismisses the dialog. Tapping outside or pressing the button also
 * closes it.
 */
package com.cyvilin.xiuxiu.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.cyvilin.xiuxiu.R;
import com.cyvilin.xiuxiu.ui.activity.DowloadAPPRedBagActivity;
import com.cyvilin.xiuxiu.ui.activity.ShareArticleActivity;
import com.cyvilin.xiuxiu.util.UserInfo;

public class RedBagShareDialog extends Dialog {

    private Context context;
    /**
     * Total countdown length in milliseconds, passed straight to the timer.
     */
    private long countdownMillis;
    private UserInfo config;
    TextView timeView;

    public RedBagShareDialog(Context context, long countDown) {
        super(context, R.style.dialog_withe_bg);
        this.context = context;
        this.countdownMillis = countDown;
        config = new UserInfo(context);
        setupViews();
    }

    private void setupViews() {
        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_bottom_time_count, null);
        setContentView(rootView);
        Button btnDowload = (Button) findViewById(R.id.btn_app_download);
        timeView = (TextView) findViewById(R.id.tv_time);

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM;

        // Only flag value 1 changes the button text; any other value keeps the layout's text and
        // later routes to the download screen.
        int flag = config.get360Flag();
        if(flag == 1){
            btnDowload.setText("分享得红包+200元");
        }

        btnDowload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is read again at click time, so the target follows the current stored
                // value rather than the one used for the label.
                if(config.get360Flag() == 1){
                    Intent intent = new Intent(context, ShareArticleActivity.class);
                    context.startActivity(intent);
                }else {
                    Intent intent = new Intent(context, DowloadAPPRedBagActivity.class);
                    context.startActivity(intent);
                }

                dismiss();
            }
        });

        setCanceledOnTouchOutside(true);
        // Ticks every 1000ms. Because start runs during construction, time spent before show is
        // already counted down.
        RedBagCountdownTimer timer = new RedBagCountdownTimer(countdownMillis, 1000);
        timer.start();
    }


    class RedBagCountdownTimer extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public RedBagCountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            dismiss();
        }

        /**
         * Formats the remaining time as 00:MM:SS with a fixed hour field, and minutes wrap at 60.
         * For example, 125000ms gives 125000/60000 = 2 minutes and 125 % 60 = 5 seconds, shown as
         * 00:02:05.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            //分钟
            int minutes = (int) (millisUntilFinished / (60 * 1000)) % 60;
            // 秒
            int seconds = (int) ((millisUntilFinished / 1000) % 60);

            // Single digits get a leading zero so each field keeps two characters.
            String minuteStr = minutes < 10 ? ("0" + minutes) : String.valueOf(minutes);
            String secondStr = seconds < 10 ? ("0" + seconds) : String.valueOf(seconds);
            timeView.setText("00" + ":" + minuteStr + ":" + secondStr);
        }
    }
}
