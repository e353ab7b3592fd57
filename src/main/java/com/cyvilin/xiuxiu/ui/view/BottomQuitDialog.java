/*
 * Bottom-anchored, full-width dialog that slides in and out with animations, reports each
 * animation phase and back press to a DialogAnimationListener, and turns a banner tap into opening
 * WebViewActivity. The enter animation is started from the show listener, so it plays on every
 * show. The exit animation runs only when a caller invokes startExitAnimation, and its end
 * dismisses the dialog. Back presses never close the dialog here: they are forwarded to the
 * listener, so closing on back depends on what the listener does, for example calling
 * startExitAnimation. The listener may be null; the animations still run, but no callbacks fire.
 */
package com.cyvilin.xiuxiu.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cyvilin.xiuxiu.R;
import com.cyvilin.xiuxiu.listener.DialogAnimationListener;
import com.cyvilin.xiuxiu.ui.activity.WebViewActivity;
import com.cyvilin.xiuxiu.util.UserInfo;
import com.umeng.analytics.MobclickAgent;

public class BottomQuitDialog extends Dialog {
    private Context context;
    /**
     * Settings source built from the context; the banner click reads quit_url from it at click
     * time, not at construction.
     */
    private final UserInfo config;
    private DialogAnimationListener listener;

    Animation enterAnimation;
    Animation exitAnimation;
    View contentView;

    public BottomQuitDialog(@NonNull Context context, DialogAnimationListener listener) {
        super(context, R.style.dialog_withe_bg);
        this.context = context;
        this.listener = listener;
        config = new UserInfo(context);
        setupViews();
    }

    private void setupViews() {
        exitAnimation = AnimationUtils.loadAnimation(context, R.anim.dialog_exit_anim);
        enterAnimation = AnimationUtils.loadAnimation(context,R.anim.dialog_enter_anim);
        // Inflated with a null parent and kept in contentView because both animations run on this
        // root view, not on the window.
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_bottom_quit, null);
        setContentView(contentView);

        ImageView ivHand = (ImageView) findViewById(R.id.iv_hand);
        ImageView ivBanner = (ImageView) findViewById(R.id.iv_banner);
        ImageView ivHandRight = (ImageView) findViewById(R.id.iv_hand_right);
        RelativeLayout bannerContainer = (RelativeLayout) findViewById(R.id.bannerContainer);

        // The banner closes the dialog at once with dismiss, skipping the exit animation and its
        // listener callbacks. It then opens the web page and records the quit_banner_click
        // analytics event.
        bannerContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //退出界面
                dismiss();
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("url",config.getConfigValue("quit_url"));
                intent.putExtra("title","领红包");
                context.startActivity(intent);
                MobclickAgent.onEvent(context, "quit_banner_click");
            }
        });

        // Full width, wrap-content height and bottom gravity are set on the window's attributes
        // object to pin the dialog to the lower edge.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM;

        exitAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if(listener != null){
                    listener.onExitStart();
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if(listener != null){
                    listener.onExitEnd();
                }
                // Dismissal waits for the exit animation to finish so the slide-out is visible;
                // onExitEnd fires just before the window goes away.
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        enterAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if(listener != null){
                    listener.onEnterStart();
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if(listener != null){
                    listener.onEnterEnd();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });

        // Starting the enter animation on show rather than in the constructor makes it replay each
        // time the dialog is shown again.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if(contentView != null && enterAnimation != null){
                    contentView.startAnimation(enterAnimation);
                }
            }
        });
    }

    public void startExitAnimation(){
        if(contentView != null && exitAnimation != null){
            contentView.startAnimation(exitAnimation);
        }
    }


    /**
     * Overridden without calling super, so the default back-key dismissal never happens; with a
     * null listener the back key does nothing.
     */
    @Override
    public void onBackPressed() {
        if(listener != null){
            listener.onBackRequested(this);
        }
    }
}
