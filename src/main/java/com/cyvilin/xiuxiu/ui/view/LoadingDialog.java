/*
 * Small centered loading dialog that spins an indicator image while shown and can display a status
 * message. Showing and hiding go through showWithAnimation, showMessage and dismissWithAnimation,
 * so the rotation starts and stops together with the window. Outside touches do not close it.
 */
package com.cyvilin.xiuxiu.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvilin.xiuxiu.R;
import com.cyvilin.xiuxiu.util.DateFormatter;

public class LoadingDialog extends Dialog {
    Animation rotateAnimation;
    private TextView messageText;
    ImageView progressView;
    /**
     * Views are found on the inflated root before setContentView. The window is fixed at 100dp by
     * 100dp in the center.
     */
    public LoadingDialog(Context context) {
        super(context, R.style.CommonDialog);
        View rootView = LayoutInflater.from(context).inflate(R.layout.loading_dialog, null);

        messageText = rootView.findViewById(R.id.progress_message);
        progressView = rootView.findViewById(R.id.progress_view);
        //构建动画
        rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.loading_animation);
        //匀速动画
        LinearInterpolator interpolator = new LinearInterpolator();
        rotateAnimation.setInterpolator(interpolator);

        setContentView(rootView);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = DateFormatter.dpToPx(100);
        layoutParams.height = DateFormatter.dpToPx(100);
        layoutParams.gravity = Gravity.CENTER;
        setCanceledOnTouchOutside(false);
    }

    public void showWithAnimation(){
        // The rotation starts only when the dialog is not yet visible, so repeated calls while
        // showing do not restart the spin; show is still called each time.
        if(!isShowing() && rotateAnimation != null){
            progressView.startAnimation(rotateAnimation);
        }
        show();
    }

    /**
     * Sets the text first, so a call while already showing just changes the message without
     * restarting the animation.
     */
    public void showMessage(String message){
        messageText.setText(message);
        showWithAnimation();
    }

    public void dismissWithAnimation(){
        // Does nothing when not showing. Otherwise it hides the window and stops the indicator so
        // the animation does not keep running on a hidden view.
        if(isShowing()){
            dismiss();
            if(rotateAnimation != null){
                progressView.clearAnimation();
            }
        }
    }
}
