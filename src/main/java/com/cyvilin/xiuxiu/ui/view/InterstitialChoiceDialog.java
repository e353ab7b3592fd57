/*
 * Centered notice dialog that shows a title and content with a close icon and a know button,
 * optionally followed by a third-party interstitial ad after it closes. When the constructor flag
 * is true the ad starts loading at once, and an ad listener sets adLoaded when the ad arrives.
 * Either button dismisses the dialog, shows the ad only if it has loaded, and calls onFirstAction.
 * Every dismissal also calls onSecondAction through the dialog's own OnDismissListener. The back
 * key and outside touches are blocked, and the callback must be non-null.
 */
package com.cyvilin.xiuxiu.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.db.ta.sdk.InterstitialTm;
import com.qq.e.ads.interstitial.AbstractInterstitialADListener;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.cyvilin.xiuxiu.R;
import com.cyvilin.xiuxiu.listener.DialogActionListener;
import com.cyvilin.xiuxiu.util.DateFormatter;

public class InterstitialChoiceDialog extends Dialog implements DialogInterface.OnDismissListener{
    private Context context;
    private String title;
    private String content;
    private DialogActionListener callback;
    private int type;
    private InterstitialTm interstitialTm;


    /**
     * With showTopInterstitial true, the context must be an Activity because the ad object is
     * created by casting it. The ad load begins before any view exists.
     */
    public InterstitialChoiceDialog(boolean showTopInterstitial, Context context, String title, String content, int type, DialogActionListener listener) {
        super(context, R.style.dialog_withe_bg);
        this.context = context;
        this.title = title;
        this.callback = listener;
        this.type = type;
        this.content = content;
        this.showAd = showTopInterstitial;
        //广告
        if(showTopInterstitial){
            loadInterstitialAd();
        }
        setupViews();
    }

    private void setupViews() {
        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_center_share_choice_no_ad, null);
        setContentView(rootView);

        TextView ts1 = (TextView)findViewById(R.id.tv_ts1);
        TextView ts2 = (TextView) findViewById(R.id.tv_ts2);
        if(type == 1){
            ts2.setTextSize(20);
            ts1.setTextSize(20);
        }
        if(type == 2){
            ts1.setTextSize(20);
            ts2.setTextSize(35);
        }
        if(type == 3){
            ts2.setTextSize(20);
            ts1.setTextSize(20);
        }

        View close = findViewById(R.id.img_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // dismiss clears isShowing, so a second quick tap does nothing and the ad and
                // onFirstAction fire at most once per showing.
                if (isShowing()) {
                    dismiss();
                    // adLoaded becomes true only in onADReceive. A tap before the ad arrives, or
                    // after onNoAD, closes the dialog without an ad.
                    if (showAd && adLoaded) {
                        interstitialAd.show();
                    }
                    callback.onFirstAction(InterstitialChoiceDialog.this);
                }
            }
        });
        //知道了
        View btnKnown = findViewById(R.id.btn_know);
        btnKnown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isShowing()) {
                    dismiss();
                    if (showAd && adLoaded) {
                        interstitialAd.show();
                    }
                    callback.onFirstAction(InterstitialChoiceDialog.this);
                }
            }
        });

        ts1.setText(title);
        ts2.setText(content);

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Screen width minus 70dp in pixels, leaving a margin around the centered dialog. For
        // example, a 1080px screen with dpToPx(70) returning 210 gives an 870px-wide dialog.
        layoutParams.width = (int) (DateFormatter.getScreenWidth(context) - DateFormatter.dpToPx(70));
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        setCanceledOnTouchOutside(false);
        setOnDismissListener(this);
    }
    private boolean showAd;
    InterstitialAD interstitialAd;
    private boolean adLoaded = false;
    /**
     * Lazily creates the single ad instance. The button handlers read the field directly and only
     * reach it once adLoaded is true, which requires this method to have run.
     */
    private InterstitialAD getInterstitialAd() {
        if (interstitialAd == null) {
            interstitialAd = new InterstitialAD((Activity) context, "YOUR_APP_ID", "YOUR_POS_ID");
        }
        return interstitialAd;
    }

    private void loadInterstitialAd() {
        getInterstitialAd().setADListener(new AbstractInterstitialADListener() {
            @Override
            public void onNoAD(int errorCode) {
                Log.i("AD_DEMO", "LoadInterstitialAd Fail:" + errorCode);
                adLoaded = false;
            }

            @Override
            public void onADReceive() {
                Log.i("AD_DEMO", "onADReceive");
                adLoaded = true;
            }
        });
        // Reading the field directly works because getInterstitialAd has just assigned it above.
        interstitialAd.loadAD();
    }
    /**
     * Consuming the back key keeps the dialog open, so closing from inside the dialog always goes
     * through a button.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Runs for every dismissal, including button taps, so a button tap reports both onFirstAction
     * and onSecondAction.
     */
    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        callback.onSecondAction(this);
        if(interstitialTm != null){
            interstitialTm.destroy();
        }
    }
}
