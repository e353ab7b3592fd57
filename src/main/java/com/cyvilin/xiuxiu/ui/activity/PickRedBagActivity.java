/*
 * Runs the red-packet claim screen: the user shares content to WeChat or QQ and is then credited
 * points. A tap either converts ticket share data passed in the intent (pageType 1) or asks the
 * server for share data. shareByType then picks a plain link, a web card or a composed image with
 * a QR code, built by loadShareImage and buildShareImage. Shares that report back through
 * shareListener claim right away, while shares launched by plain intents set pickState to 2 so
 * onResume claims once the user returns. requestPick posts the signed claim, adds the points to
 * the stored totals, broadcasts the change and opens the success or failure screen.
 */
package com.cyvilin.xiuxiu.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.cyvilin.xiuxiu.R;
import com.cyvilin.xiuxiu.constants.ApiSigner;
import com.cyvilin.xiuxiu.http.ResponseCallback;
import com.cyvilin.xiuxiu.listener.ShareFileCallback;
import com.cyvilin.xiuxiu.bean.netResponse.PickRedbagResponse;
import com.cyvilin.xiuxiu.bean.netResponse.RedBagResponse;
import com.cyvilin.xiuxiu.bean.netResponse.TicketResponse;
import com.cyvilin.xiuxiu.util.AppUtils;
import com.cyvilin.xiuxiu.util.Logger;
import com.cyvilin.xiuxiu.util.QrCodeGenerator;
import com.cyvilin.xiuxiu.util.ViewCapture;
import com.cyvilin.xiuxiu.util.ShareUtils;
import com.cyvilin.xiuxiu.util.ImageSaver;
import com.cyvilin.xiuxiu.ui.base.ApiException;
import com.cyvilin.xiuxiu.ui.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * 领取红包界面
 */
public class PickRedBagActivity extends BaseActivity {

    /**
     * The share button; initView changes its label when share_control is 1.
     */
    private TextView shareButton;
    /**
     * Last parsed reply of the share request, set in requestShare before shareByType reads its
     * data.
     */
    private RedBagResponse shareResponse;//分享请求数据
    /**
     * Every requestPick outcome resets this to 0, so a later resume does not claim a second time;
     * any value other than 2 leaves onResume idle.
     */
    private int pickState;//2：已发起分享，返回界面时领取
    /**
     * Points of the latest award, read back right after being set to add the same amount to the
     * total, today and balance counters.
     */
    private int point = 0;

    @Override
    protected void initData() {
        // Records an analytics event each time the screen's data is set up.
        MobclickAgent.onEvent(this, "pick_red_bag");
    }

    @Override
    public void onResume() {
        super.onResume();
        // pickState is 2 only after a share that was launched without a result callback, so
        // returning to this screen is taken as the share being done and triggers the claim.
        if (pickState == 2) {
            requestPick();
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_pick_red_bag);
        // The zoom-in here pairs with the zoom-out played in onBackPressed.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.activity_zoom_in);
        findViewById(R.id.rl_pick_red_bag).startAnimation(animation);

        shareButton = (TextView) findViewById(R.id.tv_btn_share);
        shareButton.setOnClickListener(this);

        // With share_control 1 the button reads as a direct claim, and requestShare then skips the
        // progress dialog and the share and calls requestPick straight away.
        if (prefs.getInt("share_control") == 1) {
            shareButton.setText("领取红包");
        }
    }

    @Override
    protected void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.tv_btn_share:
                // pageType 1 means the caller passed a ticket's share data in the "shareInfo"
                // extra, so no share request goes to the server.
                if (getIntent().getExtras() != null && getIntent().getExtras().getInt("pageType") == 1) {
                    TicketResponse.DataBean bean = (TicketResponse.DataBean) getIntent().getExtras().getSerializable("shareInfo");
                    TicketResponse.DataBean.ShareInfoBean.ShareMetaInfoBean shareMetaInfoBean = bean.getShareInfo().getShareMetaInfo();
                    // The ticket's meta info is a different class, so each field is copied by hand
                    // into the red-bag meta type that shareByType accepts; a field added to one
                    // type must be copied here too.
                    final RedBagResponse.DataBean.ShareMetaInfoBean metaInfo = new RedBagResponse.DataBean.ShareMetaInfoBean();
                    metaInfo.setDescript(shareMetaInfoBean.getDescript());
                    metaInfo.setH(shareMetaInfoBean.getH());
                    metaInfo.setIcon(shareMetaInfoBean.getIcon());
                    metaInfo.setTitle(shareMetaInfoBean.getTitle());
                    metaInfo.setType(shareMetaInfoBean.getType());
                    metaInfo.setW(shareMetaInfoBean.getW());
                    metaInfo.setX(shareMetaInfoBean.getX());
                    metaInfo.setY(shareMetaInfoBean.getY());
                    metaInfo.setUrl(shareMetaInfoBean.getUrl());
                    metaInfo.setImgId(shareMetaInfoBean.getImgId());
                    // Share type and content type also come from the ticket, so both pageType
                    // paths meet in shareByType.
                    shareByType(bean.getShareInfo().getShareType(),bean.getShareInfo().getContentType(),metaInfo);
                } else {
                    // Otherwise the server supplies the share data; the 1 is sent as the request's
                    // type form field.
                    requestShare(1);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Dispatches on shareType: 0 shares the URL to the timeline, 1 shares through the Umeng SDK as
     * an image (content types 2 and 3) or a web card (content type 1), and 2 composes a QR code
     * image. metaInfo.getType picks the target: 1 timeline, 2 WeChat friend, 3 Qzone, 4 QQ,
     * falling back to the other app when the first is not installed.
     */
    private void shareByType(int shareType,int shareContentType,final RedBagResponse.DataBean.ShareMetaInfoBean metaInfo) {//分享领取红包
        switch (shareType) {
            case 0://url
                // Closes the progress from requestShare before leaving the app; pickState 2 is
                // needed because this share returns no result to shareListener.
                hideProgress();
                pickState = 2;
                // The URL is passed in the first slot, where the QR branch passes the composed
                // file's path.
                ShareUtils.shareToTimeline(PickRedBagActivity.this, metaInfo.getUrl(), metaInfo.getTitle(), metaInfo.getDescript(), metaInfo.getUrl());
                break;
            case 1:
                if (shareContentType == 2 ||shareContentType == 3) {
                    // The content type is handed to loadShareImage, which picks the background: 2
                    // uses the icon with the server's QR position, 3 a fixed image chosen by imgId
                    // with a fixed QR position.
                    loadShareImage(metaInfo,shareContentType, new ShareFileCallback() {
                        @Override
                        public void onFileReady(String path) {
                            // Runs only once the composed file is saved; each share here reports
                            // through shareListener, so pickState is left unchanged and onResult
                            // makes the claim.
                            if (metaInfo.getType() == 1) {//朋友圈
                                if (UMShareAPI.get(PickRedBagActivity.this).isInstall(PickRedBagActivity.this, SHARE_MEDIA.WEIXIN)) {
                                    ShareUtils.shareImage(PickRedBagActivity.this, SHARE_MEDIA.WEIXIN_CIRCLE, path, shareListener);
                                } else if (UMShareAPI.get(PickRedBagActivity.this).isInstall(PickRedBagActivity.this, SHARE_MEDIA.QQ)) {
                                    ShareUtils.shareImage(PickRedBagActivity.this, SHARE_MEDIA.QZONE, path, shareListener);
                                } else {
                                    Toast.makeText(context, "请先安装微信!", Toast.LENGTH_SHORT).show();
                                }
                            } else if (metaInfo.getType() == 2) {//微信
                                if (UMShareAPI.get(PickRedBagActivity.this).isInstall(PickRedBagActivity.this, SHARE_MEDIA.WEIXIN)) {
                                    ShareUtils.shareImage(PickRedBagActivity.this, SHARE_MEDIA.WEIXIN, path, shareListener);
                                } else if (UMShareAPI.get(PickRedBagActivity.this).isInstall(PickRedBagActivity.this, SHARE_MEDIA.QQ)) {
                                    ShareUtils.shareImage(PickRedBagActivity.this, SHARE_MEDIA.QQ, path, shareListener);
                                } else {
                                    Toast.makeText(context, "请先安装微信!", Toast.LENGTH_SHORT).show();
                                }
                            } else if (metaInfo.getType() == 3) {//qqzone
                                if (UMShareAPI.get(PickRedBagActivity.this).isInstall(PickRedBagActivity.this, SHARE_MEDIA.QQ)) {
                                    ShareUtils.shareImage(PickRedBagActivity.this, SHARE_MEDIA.QZONE, path, shareListener);
                                } else if (UMShareAPI.get(PickRedBagActivity.this).isInstall(PickRedBagActivity.this, SHARE_MEDIA.WEIXIN)) {
                                    ShareUtils.shareImage(PickRedBagActivity.this, SHARE_MEDIA.WEIXIN_CIRCLE, path, shareListener);
                                } else {
                                    Toast.makeText(context, "请先安装微信!", Toast.LENGTH_SHORT).show();
                                }
                            } else if (metaInfo.getType() == 4) {//qq
                                if (UMShareAPI.get(PickRedBagActivity.this).isInstall(PickRedBagActivity.this, SHARE_MEDIA.QQ)) {
                                    ShareUtils.shareImage(PickRedBagActivity.this, SHARE_MEDIA.QQ, path, shareListener);
                                } else if (UMShareAPI.get(PickRedBagActivity.this).isInstall(PickRedBagActivity.this, SHARE_MEDIA.WEIXIN)) {
                                    ShareUtils.shareImage(PickRedBagActivity.this, SHARE_MEDIA.WEIXIN, path, shareListener);
                                } else {
                                    Toast.makeText(context, "请先安装微信!", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });
                } else if(shareContentType == 1) {
                    // Web card shares need no image file, so the progress is closed before the
                    // share starts.
                    hideProgress();
                    switch (metaInfo.getType()) {
                        case 1://朋友圈
                            if (AppUtils.isWeixinInstalled(PickRedBagActivity.this)) {
                                // The icon becomes the card's thumbnail; title, description and
                                // link come from the same meta info.
                                UMImage image = new UMImage(PickRedBagActivity.this, metaInfo.getIcon());// 缩略图配置;
                                ShareUtils.shareWeb(PickRedBagActivity.this, SHARE_MEDIA.WEIXIN_CIRCLE, metaInfo.getTitle(), metaInfo.getDescript(), metaInfo.getUrl(), image, shareListener);
                            } else if (AppUtils.isQqInstalled(PickRedBagActivity.this)) {
                                UMImage image = new UMImage(PickRedBagActivity.this, metaInfo.getIcon());// 缩略图配置;
                                ShareUtils.shareWeb(PickRedBagActivity.this, SHARE_MEDIA.QZONE, metaInfo.getTitle(), metaInfo.getDescript(), metaInfo.getUrl(), image, shareListener);
                            } else {
                                Toast.makeText(context, "请先安装微信!", Toast.LENGTH_SHORT).show();
                            }
                            break;
                        case 2://微信
                            if (AppUtils.isWeixinInstalled(PickRedBagActivity.this)) {
                                UMImage image = new UMImage(PickRedBagActivity.this, metaInfo.getIcon());// 缩略图配置;
                                ShareUtils.shareWeb(PickRedBagActivity.this, SHARE_MEDIA.WEIXIN, metaInfo.getTitle(), metaInfo.getDescript(), metaInfo.getUrl(), image, shareListener);
                            } else if (AppUtils.isQqInstalled(PickRedBagActivity.this)) {
                                UMImage image = new UMImage(PickRedBagActivity.this, metaInfo.getIcon());// 缩略图配置;
                                ShareUtils.shareWeb(PickRedBagActivity.this, SHARE_MEDIA.QZONE, metaInfo.getTitle(), metaInfo.getDescript(), metaInfo.getUrl(), image, shareListener);
                            } else {
                                Toast.makeText(context, "请先安装微信!", Toast.LENGTH_SHORT).show();
                            }
                            break;
                        case 3://qqzone
                            if (AppUtils.isQqInstalled(PickRedBagActivity.this)) {
                                UMImage image = new UMImage(PickRedBagActivity.this, metaInfo.getIcon());// 缩略图配置;
                                ShareUtils.shareWeb(PickRedBagActivity.this, SHARE_MEDIA.QZONE, metaInfo.getTitle(), metaInfo.getDescript(), metaInfo.getUrl(), image, shareListener);
                            } else if (AppUtils.isWeixinInstalled(PickRedBagActivity.this)) {
                                UMImage image = new UMImage(PickRedBagActivity.this, metaInfo.getIcon());// 缩略图配置;
                                ShareUtils.shareWeb(PickRedBagActivity.this, SHARE_MEDIA.WEIXIN_CIRCLE, metaInfo.getTitle(), metaInfo.getDescript(), metaInfo.getUrl(), image, shareListener);
                            } else {
                                Toast.makeText(context, "请先安装微信!", Toast.LENGTH_SHORT).show();
                            }
                            break;
                        case 4://qq
                            if (AppUtils.isQqInstalled(PickRedBagActivity.this)) {
                                UMImage image = new UMImage(PickRedBagActivity.this, metaInfo.getIcon());// 缩略图配置;
                                ShareUtils.shareWeb(PickRedBagActivity.this, SHARE_MEDIA.QQ, metaInfo.getTitle(), metaInfo.getDescript(), metaInfo.getUrl(), image, shareListener);
                            } else if (AppUtils.isWeixinInstalled(PickRedBagActivity.this)) {
                                UMImage image = new UMImage(PickRedBagActivity.this, metaInfo.getIcon());// 缩略图配置;
                                ShareUtils.shareWeb(PickRedBagActivity.this, SHARE_MEDIA.WEIXIN_CIRCLE, metaInfo.getTitle(), metaInfo.getDescript(), metaInfo.getUrl(), image, shareListener);
                            } else {
                                Toast.makeText(context, "请先安装微信!", Toast.LENGTH_SHORT).show();
                            }
                            break;
                    }
                } else {
                    switch (metaInfo.getType()) {
                        case 1:
                            break;
                        case 2:
                            break;
                        case 3:
                            break;
                        case 4:
                            break;
                    }
                }
                break;
            case 2://qrCode
                // combineImg + qrcode
                loadShareImage(metaInfo, -1, new ShareFileCallback() {
                    @Override
                    public void onFileReady(String path) {
                        // When the preferred app exists, the composed file is shared by a plain
                        // intent with no result callback, so pickState is set to 2 and onResume
                        // makes the claim; the fallback branches share a web card through
                        // shareListener instead.
                        switch (metaInfo.getType()) {
                            case 1://朋友圈
                                if (AppUtils.isWeixinInstalled(PickRedBagActivity.this)) {
                                    pickState = 2;
                                    ShareUtils.shareToTimeline(PickRedBagActivity.this, path, metaInfo.getTitle(),  metaInfo.getDescript(),metaInfo.getUrl());
                                } else if (AppUtils.isQqInstalled(PickRedBagActivity.this)) {
                                    UMImage image = new UMImage(PickRedBagActivity.this, metaInfo.getIcon());// 缩略图配置;
                                    ShareUtils.shareWeb(PickRedBagActivity.this, SHARE_MEDIA.QZONE, metaInfo.getTitle(), metaInfo.getDescript(), metaInfo.getUrl(), image, shareListener);
                                } else {
                                    Toast.makeText(context, "请先安装微信!", Toast.LENGTH_SHORT).show();
                                }
                                break;
                            case 2://微信
                                if (AppUtils.isWeixinInstalled(PickRedBagActivity.this)) {
                                    pickState = 2;
                                    ShareUtils.shareToWeixinFriend(PickRedBagActivity.this, path, metaInfo.getTitle(), metaInfo.getDescript());
                                } else if (AppUtils.isQqInstalled(PickRedBagActivity.this)) {
                                    UMImage image = new UMImage(PickRedBagActivity.this, metaInfo.getIcon());// 缩略图配置;
                                    ShareUtils.shareWeb(PickRedBagActivity.this, SHARE_MEDIA.QZONE, metaInfo.getTitle(), metaInfo.getDescript(), metaInfo.getUrl(), image, shareListener);
                                } else {
                                    Toast.makeText(context, "请先安装微信!", Toast.LENGTH_SHORT).show();
                                }
                                break;
                            // Qzone has no intent path here; both branches go through
                            // shareListener, so pickState is not set.
                            case 3://qqzone
                                if (AppUtils.isQqInstalled(PickRedBagActivity.this)) {
                                    UMImage image = new UMImage(PickRedBagActivity.this, metaInfo.getIcon());// 缩略图配置;
                                    ShareUtils.shareWeb(PickRedBagActivity.this, SHARE_MEDIA.QZONE, metaInfo.getTitle(), metaInfo.getDescript(), metaInfo.getUrl(), image, shareListener);
                                } else if (AppUtils.isWeixinInstalled(PickRedBagActivity.this)) {
                                    UMImage image = new UMImage(PickRedBagActivity.this, metaInfo.getIcon());// 缩略图配置;
                                    ShareUtils.shareWeb(PickRedBagActivity.this, SHARE_MEDIA.WEIXIN_CIRCLE, metaInfo.getTitle(), metaInfo.getDescript(), metaInfo.getUrl(), image, shareListener);
                                } else {
                                    Toast.makeText(context, "请先安装微信!", Toast.LENGTH_SHORT).show();
                                }
                                break;
                            case 4://qq
                                if (AppUtils.isQqInstalled(PickRedBagActivity.this)) {
                                    // shareImageToQq hands the file straight to the QQ app, which
                                    // gives no result back to this screen.
                                    pickState = 2;
                                    shareImageToQq(path);
                                } else if (AppUtils.isWeixinInstalled(PickRedBagActivity.this)) {
                                    UMImage image = new UMImage(PickRedBagActivity.this, metaInfo.getIcon());// 缩略图配置;
                                    ShareUtils.shareWeb(PickRedBagActivity.this, SHARE_MEDIA.WEIXIN_CIRCLE, metaInfo.getTitle(), metaInfo.getDescript(), metaInfo.getUrl(), image, shareListener);
                                } else {
                                    Toast.makeText(context, "请先安装微信!", Toast.LENGTH_SHORT).show();
                                }
                                break;
                        }
                    }
                });
                break;
        }
    }

    /**
     * Opens QQ's share activity with the file as an image stream, wrapped in a chooser titled by
     * the string below; the stream is a file URI built by Uri.fromFile.
     */
    public void shareImageToQq(String path) {
        File file = new File(path);

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // Pins the target to QQ's own share entry activity by package and class name, so the
        // intent goes to no other app.
        shareIntent.setClassName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");

        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        shareIntent.setType("image/*");
        try {
            Intent chooserIntent = Intent.createChooser(shareIntent,"选择分享途径");
            if (chooserIntent != null) {
                startActivity(chooserIntent);
            }
        } catch (Exception e) {
            // If building or starting the chooser throws, the explicit intent is started directly
            // instead.
            startActivity(shareIntent);
        }
    }

    /**
     * Receives results of shares made through the Umeng SDK, which delivers them by way of
     * onActivityResult below.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // For pageType 1 the points come from the ticket bean, so no claim request is made and
            // the counters are bumped locally, e.g. a balance of 100 with point 20 becomes 120.
            if (getIntent().getExtras() != null && getIntent().getExtras().getInt("pageType") == 1) {
                TicketResponse.DataBean shareInfo = (TicketResponse.DataBean) getIntent().getExtras().getSerializable("shareInfo");
                Intent intent = new Intent(PickRedBagActivity.this, PickRedbagSuccessActivity.class);
                PickRedBagActivity.this.point = shareInfo.getPoint();
                intent.putExtra("pageType", 1);
                intent.putExtra("point", PickRedBagActivity.this.point);
                startActivity(intent);

                prefs.setTotalPoint(prefs.getTotalPoint() + point);
                prefs.setTodayIncome(prefs.getTodayIncome() + point);
                prefs.setBalancePoints(prefs.getBalancePoints() + point);
                // Sent only to receivers holding the named permission, right after the stored
                // counters change.
                Intent intent2 = new Intent("com.xiuyixiu.custom");
                sendBroadcast(intent2, "com.dev.permission.countdown");
                finish();
            } else {
                // Every other page claims straight from a successful share; pickState plays no
                // part on this path.
                requestPick();//分享领取
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // A failed or cancelled share leaves the screen open and pickState as it was, so the
            // user can tap again.
            Toast.makeText(context, "分享失败，请再次分享领取红包", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(context, "分享取消，请分享领取红包", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Back does nothing on pageType 1. Elsewhere it finishes with the zoom-out that pairs with the
     * zoom-in from initView. overridePendingTransition must come right after finish to apply.
     */
    @Override
    public void onBackPressed() {
        if (getIntent().getExtras() == null || getIntent().getExtras().getInt("pageType") != 1) {
            finish();
            overridePendingTransition(R.anim.activity_zoom_out, 0);
        }
    }

    /**
     * Posts the signed claim. Each of the three callbacks resets pickState to 0, and all of them
     * except a parse failure in onSuccess close the screen.
     */
    private void requestPick() {//领取红包
        long now = System.currentTimeMillis();
        // Shifts the device clock by the stored offset, e.g. now 1,000,000 ms with offset 2,000
        // gives 998,000; the same value goes into both the timestamp field and the signature, so
        // it is computed once.
        long timestamp = now - prefs.getTimeOffset();
        Map<String, String> parameters = new HashMap<>();
        parameters.put("type", "1");
        parameters.put("timestamp", String.valueOf(timestamp));
        // The signature covers the type 1 and this timestamp, so changing either form field means
        // changing these arguments to match.
        parameters.put("sign", ApiSigner.signIntAndString(1, String.valueOf(timestamp)));
        // Version code from AppUtils, sent as a string.
        parameters.put("v", AppUtils.getVersionCode(PickRedBagActivity.this) + "");
        ((PostFormBuilder) OkHttpUtils.post().url((ApiSigner.buildApiUrl("redbag/pick")))
                .addHeader("Cookie", (prefs.getString("cookie")))).
                params(parameters).build().execute(new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                long now = System.currentTimeMillis();
                long timestamp = now - prefs.getTimeOffset();
                // Stored before parsing, so the last claim time is updated even when the reply
                // cannot be parsed.
                prefs.put("lastPickTime", timestamp);

                try {
                    PickRedbagResponse pickRedbagResponse = JSON.parseObject(response, PickRedbagResponse.class);

                    // If parsing or getData throws, the catch ends the pick and says it failed.
                    pickState = 0;
                    Intent intent = new Intent(PickRedBagActivity.this, PickRedbagSuccessActivity.class);
                    PickRedBagActivity.this.point = pickRedbagResponse.getData().getPoint();
                    intent.putExtra("point", PickRedBagActivity.this.point);
                    startActivity(intent);

                    // Adds the awarded points to three stored counters, e.g. point 20 on a total
                    // of 500 gives 520.
                    prefs.setTotalPoint(prefs.getTotalPoint() + point);
                    prefs.setTodayIncome(prefs.getTodayIncome() + point);
                    prefs.setBalancePoints(prefs.getBalancePoints() + point);

                    Intent intent2 = new Intent("com.xiuyixiu.custom");
                    sendBroadcast(intent2, "com.dev.permission.countdown");

                    // A second restricted broadcast; the error callbacks send only this one, not
                    // the first.
                    Intent intent3 = new Intent("com.dev.countdown");
                    sendBroadcast(intent3, "com.dev.permission.countdown");
                    finish();
                } catch (Exception e) {
                    pickState = 0;
                    Toast.makeText(context, "红包领取失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                // Network failure: the countdown broadcast still goes out, and the screen closes
                // with a toast rather than a failure page.
                pickState = 0;
                Intent intent2 = new Intent("com.dev.countdown");
                sendBroadcast(intent2, "com.dev.permission.countdown");
                Toast.makeText(context, "网络异常，请检查网络!", Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onApiError(ApiException e) {
                // The server rejected the claim: the failure page opens with its two tip lines and
                // this screen closes.
                pickState = 0;
                Intent intent2 = new Intent("com.dev.countdown");
                sendBroadcast(intent2, "com.dev.permission.countdown");
                Intent intent = new Intent(PickRedBagActivity.this, PickRedBagFailActivity.class);
                intent.putExtra("tips1", "红包领取失败");
                intent.putExtra("tips2", "请稍后再试");
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Asks the server for share data, sending shareType as the type field. With share_control 0
     * the reply drives shareByType; otherwise it goes straight to requestPick.
     */
    private void requestShare(int shareType) {
        // The progress dialog is skipped when the activity is finishing, and with share_control 1,
        // where no share follows.
        if (!isFinishing()) {
            if (prefs.getInt("share_control") == 0) {
                showProgress("正在分享");
            }
        }

        long now = System.currentTimeMillis();
        long timestamp = now - prefs.getTimeOffset();

        Map<String, String> parameters = new HashMap<>();
        parameters.put("type", String.valueOf(shareType));
        parameters.put("v", AppUtils.getVersionCode(PickRedBagActivity.this) + "");
        ((PostFormBuilder) OkHttpUtils.post().url((ApiSigner.buildApiUrl("redbag/share")))
                .addHeader("Cookie", (prefs.getString("cookie")))).
                params(parameters).build().execute(new ResponseCallback() {


            @Override
            public void onSuccess(String response) {
                try {
                    // Kept in the field as well as being read right here.
                    shareResponse = JSON.parseObject(response, RedBagResponse.class);
                    if (shareResponse != null) {
                        if (prefs.getInt("share_control") == 0) {
                            // Parsing and shareByType share one try, so an exception thrown inside
                            // shareByType also hides the progress and shows the server error
                            // toast.
                            shareByType(shareResponse.getData().getShareType(),shareResponse.getData().getContentType(), shareResponse.getData().getShareMetaInfo());
                        } else {
                            requestPick();
                        }
                    }
                }catch(Exception e){
                    hideProgress();
                    Toast.makeText(context, "服务器异常，请稍后再试", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                hideProgress();
                e.printStackTrace();
                // Logs the exception together with the request URL.
                Logger.log("dev", e.toString() + "url" + request.url().toString());
                Toast.makeText(context, "服务器异常，请稍后再试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onApiError(ApiException e) {
                // Records the current shifted time as the last pick time even though no claim was
                // made, then opens the failure page with its tips.
                long now = System.currentTimeMillis();
                long timestamp = now - prefs.getTimeOffset();
                prefs.put("lastPickTime", timestamp);

                Intent intent2 = new Intent("com.dev.countdown");
                sendBroadcast(intent2, "com.dev.permission.countdown");
                Intent intent = new Intent(PickRedBagActivity.this, PickRedBagFailActivity.class);
                intent.putExtra("tips1", "红包获取失败");
                intent.putExtra("tips2", "请稍后再试");
                startActivity((intent));
                finish();
            }
        });
    }

    /**
     * Finds the background for the share image and hands it, with the QR link, to buildShareImage,
     * which calls back with a file path. Types 2 and -1 use metaInfo's icon, type 3 picks a fixed
     * image by imgId. Any other type, or an imgId outside 0 to 2, leaves imgUrl null, so nothing
     * loads and callback never runs. Exceptions thrown while starting the load are only logged.
     */
    private void loadShareImage(final RedBagResponse.DataBean.ShareMetaInfoBean metaInfo,int type, final ShareFileCallback callback) {

        String imgUrl = null;
        if (type == 2  || type == -1) {
            imgUrl = metaInfo.getIcon();
        } else if(type == 3){
            switch(metaInfo.getImgId()){
                case 0:
                    imgUrl = System.getProperty("xiuxiu.img", "http://img.example/") + "share_a_b_c_d.png";
                    break;
                case 1:
                    imgUrl = System.getProperty("xiuxiu.img", "http://img.example/") + "share_a_b_c_d.png";
                    break;
                case 2:
                    imgUrl = System.getProperty("xiuxiu.img", "http://img.example/") + "share_a_b_c_d.png";
                    break;
            }

        }

        if (!TextUtils.isEmpty(imgUrl)) {
            try {
                // If this URL matches the stored "code1" and the file at "codeFilePath" still
                // exists, that saved image is reused and no download or compose happens.
                if (imgUrl.equals(prefs.getString("code1"))) {
                    File file = new File(prefs.getString("codeFilePath"));
                    if (file != null
                            && file.exists()) {
                        callback.onFileReady(file.getAbsolutePath());
                        return;
                    } else {

                        ImageLoader.getInstance().loadImage(imgUrl, new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imgUrl, View view) {
                            }

                            @Override
                            public void onLoadingFailed(String imgUrl, View view, FailReason failReason) {
                                hideProgress();
                            }

                            @Override
                            public void onLoadingComplete(String imgUrl, View view, Bitmap bitmap) {
                                // The QR code encodes metaInfo's URL unless the preferred app for
                                // the target type is missing (WeChat for 1 and 2, QQ for 3 and 4),
                                // in which case the stored Default_share_url is used.
                                String url = metaInfo.getUrl();
                                switch (metaInfo.getType()) {
                                    case 1://朋友圈
                                        if (!(UMShareAPI.get(context).isInstall(PickRedBagActivity.this,SHARE_MEDIA.WEIXIN))) {
                                            url = prefs.getString("Default_share_url");
                                        }
                                        break;
                                    case 2://微信
                                        if (!(UMShareAPI.get(context).isInstall(PickRedBagActivity.this,SHARE_MEDIA.WEIXIN))) {
                                            url = prefs.getString("Default_share_url");
                                        }
                                        break;
                                    case 3://qqzone
                                        if (!(UMShareAPI.get(context).isInstall(PickRedBagActivity.this,SHARE_MEDIA.QQ))) {
                                            url = prefs.getString("Default_share_url");
                                        }
                                        break;
                                    case 4://qq
                                        if (!(UMShareAPI.get(context).isInstall(PickRedBagActivity.this,SHARE_MEDIA.QQ))) {
                                            url = prefs.getString("Default_share_url");
                                        }
                                        break;
                                }

                                if (type == 2 || type == -1) {
                                    buildShareImage(metaInfo.getX(), metaInfo.getY(), metaInfo.getW(), metaInfo.getH(), url, bitmap, callback);
                                } else if(type == 3){
                                    // Type 3 places a 212 by 212 QR code at left 254, top 994:
                                    // (720 - 212) / 2 = 254 centers it across the 720-wide image,
                                    // and its bottom edge sits at 1206 of 1280.
                                    buildShareImage(254, 994, 212, 212, url, bitmap, callback);
                                }
                                // Runs after buildShareImage returns, by which time the callback
                                // has already started the share.
                                hideProgress();
                            }

                            @Override
                            public void onLoadingCancelled(String imgUrl, View view) {
                                hideProgress();
                            }
                        });

                    }

                } else {
                    // Same load path as above, without the cached-file check.
                    ImageLoader.getInstance().loadImage(imgUrl, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imgUrl, View view) {
                        }

                        @Override
                        public void onLoadingFailed(String imgUrl, View view, FailReason failReason) {
                            hideProgress();
                        }

                        @Override
                        public void onLoadingComplete(String imgUrl, View view, Bitmap bitmap) {

                            String url = metaInfo.getUrl();
                            switch (metaInfo.getType()) {
                                case 1://朋友圈
                                    if (!(UMShareAPI.get(context).isInstall(PickRedBagActivity.this,SHARE_MEDIA.WEIXIN))) {
                                        url = prefs.getString("Default_share_url");
                                    }
                                    break;
                                case 2://微信
                                    if (!(UMShareAPI.get(context).isInstall(PickRedBagActivity.this,SHARE_MEDIA.WEIXIN))) {
                                        url = prefs.getString("Default_share_url");
                                    }
                                    break;
                                case 3://qqzone
                                    if (!(UMShareAPI.get(context).isInstall(PickRedBagActivity.this,SHARE_MEDIA.QQ))) {
                                        url = prefs.getString("Default_share_url");
                                    }
                                    break;
                                case 4://qq
                                    if (!(UMShareAPI.get(context).isInstall(PickRedBagActivity.this,SHARE_MEDIA.QQ))) {
                                        url = prefs.getString("Default_share_url");
                                    }
                                    break;
                            }

                            if (type == 2 || type == -1) {
                                buildShareImage(metaInfo.getX(), metaInfo.getY(), metaInfo.getW(), metaInfo.getH(), url, bitmap, callback);
                            } else if(type == 3){
                                buildShareImage(254, 994, 212, 212, url, bitmap, callback);
                            }

                            hideProgress();
                        }

                        @Override
                        public void onLoadingCancelled(String imgUrl, View view) {
                            hideProgress();
                        }
                    });

                }
            } catch (Exception e) {
                Logger.log("dev", e.toString());
            }
        }
    }

    /**
     * Lays a QR code for qrUrl, sized w by h, over the background at (x, y) on an off-screen 720
     * by 1280 layout, captures it to a bitmap, saves it and passes the saved path to callback. A 0
     * for x or y stands for a default position. If the QR code, the capture or the save yields
     * nothing, callback is not called.
     */
    private void buildShareImage(int x, int y, int w, int h, String qrUrl, Bitmap background, ShareFileCallback callback) {

        int scaledDiffHeight = (int) (1280 * 480.0f / 882);
        int scaledDiffWidth = (int) (1280 * 200.0f / 900);
        final int width = 720;

        if (x == 0) {
            // Default left: 1280 * 230 / 882 truncates to 333, and 360 - 333 - 10 gives 17.
            x = 360 - (int) (1280 * 230.0f / 882) - 10;
        }

        if (y == 0) {
            // Default top: 1280 * 665 / 882 truncates to 965.
            y = (int) (1280 * 665.0f / 882);
        }

        // 以背景图为底，在指定位置叠加二维码
        RelativeLayout shareLayout = new RelativeLayout(this);
        // The background is stretched over the layout's 720 by 1280 size.
        shareLayout.setBackgroundDrawable(new BitmapDrawable(background));
        shareLayout.setLayoutParams(new LinearLayout.LayoutParams(width, 1280));

        RelativeLayout qrContainer = new RelativeLayout(this);
        shareLayout.addView(qrContainer);
        AppUtils.dipToPx(this, 3f);

        // The container gets the same w by h the QR code is generated at, so the image fills it
        // without scaling.
        RelativeLayout.LayoutParams qrContainerParams = new RelativeLayout.LayoutParams(w, h);
        qrContainerParams.topMargin = y;
        qrContainerParams.leftMargin = x;

        qrContainer.setLayoutParams(qrContainerParams);
        ImageView imageView = new ImageView(this);
        qrContainer.addView(imageView);
        RelativeLayout.LayoutParams qrParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        qrParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        imageView.setLayoutParams(qrParams);
        Bitmap qrCode = null;
        try {
            qrCode = QrCodeGenerator.createQrCode(qrUrl, w, h);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (qrCode != null) {
            imageView.setImageBitmap(qrCode);

            // The layout is not attached to any window; ViewCapture renders it at the given 720 by
            // 1280.
            Bitmap snapshot = ViewCapture.captureView(shareLayout, width, 1280);

            if (snapshot != null) {
                // Always saved under the same file name and folder, at quality 100.
                File savedFile = ImageSaver.saveBitmap("myQRCode5.jpg", "xiu_pic1", snapshot, 100, true);
                if (savedFile != null) {
                    callback.onFileReady(savedFile.getAbsolutePath());
                    // The path is stored after the callback runs, for the reuse check in
                    // loadShareImage.
                    prefs.put("codeFilePath", savedFile.getAbsolutePath());
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the Umeng SDK, which then delivers them to shareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


}
