/*
 * Builds, entirely in code, the Android view trees for one app reward task: a full detail page, a
 * compact detail page that draws a step-by-step progress list, and a smaller task card. Each
 * builder reads the wall's skin colours from JhWallManager through ColorParser, sizes views with
 * DensityUtil or the screen density, loads the app icon through ImageLoader and decodes small
 * bitmaps from the assets folder. The builders set fixed integer ids on key views, attach no click
 * listeners, and return an unattached root that the caller must add to a window. The one piece of
 * shared state is the static closeIconCache bitmap, which only buildTaskCard reads and writes.
 */
package com.vellator.jh.wall.ui.ext.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.vellator.jh.wall.entity.AdJhTaskApp;
import com.vellator.jh.wall.entity.DevApp;
import com.vellator.jh.wall.manager.JhWallManager;
import com.vellator.jh.wall.manager.WallMarker;
import com.vellator.jh.wall.ui.ext.image.RoundImageView;
import com.vellator.jh.wall.util.AmountFormatter;
import com.vellator.jh.wall.util.ColorParser;
import com.vellator.jh.wall.util.DensityUtil;
import com.vellator.jh.wall.util.DrawableUtil;
import com.vellator.jh.wall.util.Logger;
import com.lb.lbsdkwall.entity.GameApp;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.io.InputStream;

/**
 * Holds only static members, so it is never instantiated. Each call builds a brand-new view tree,
 * and the cached close icon is the one thing that survives between calls.
 */
public class AppDetailViews {

	/**
	 * Close icon decoded by buildTaskCard the first time it runs. Later cards reuse it while it is
	 * non-null and not recycled. It is null until the first decode succeeds, and it is re-decoded
	 * if the bitmap has been recycled.
	 */
	static Bitmap closeIconCache = null;
	
	/**
	 * Builds the full detail page. A root RelativeLayout holds a vertical column (status bar
	 * filler, skin-coloured header, scrolling content) and a 60dp button bar pinned to the bottom.
	 * The scrolling content holds an app summary row, a fixed three-step task description and an
	 * intro section with two empty image slots. tType only picks the button label.
	 */
	@SuppressLint({ "ResourceAsColor"})
	public static RelativeLayout buildAppDetailPage(Context context,AdJhTaskApp tApp,WallMarker wm, 
			int tType,DevApp devApp) {
		// Stays 0 if the platform dimension is not found, because getIdentifier returns 0 and the
		// check below then skips the lookup. A 0 height collapses the filler view.
		int statusBarHeight = 0;
		int statusBarId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");  
		
	    if (statusBarId > 0) {  
	        statusBarHeight = context.getResources().getDimensionPixelSize(statusBarId);  
	    }  
		
		
		// skinNum colours the status bar filler, the header, the reward spans, the active step
		// marker and the info text. fontSKinNum colours the two tag badges.
		int skinNum=ColorParser.parseColor(JhWallManager.getSkin(context));
		int fontSKinNum=ColorParser.parseColor(JhWallManager.getFontSkin(context));
		// Corner radius, in px, for the gray layer behind the bottom button.
		float radius=DensityUtil.dip2px(context, 6);
		
  	 	RelativeLayout r = new RelativeLayout(context);
        r.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        		 ViewGroup.LayoutParams.MATCH_PARENT));
        // The root is light gray. Only the bottom 60dp, which sits behind the button bar, shows
        // it, because infoRL covers everything above.
        r.setBackgroundColor(0xfff5f5f5);
        
        LinearLayout infoRL = new LinearLayout(context);
        RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
        		RelativeLayout.LayoutParams.MATCH_PARENT);
        // The bottom margin equals the 60dp height of the button bar (params1 below). This makes
        // the column, and so its scroll view, end where the button starts instead of running
        // underneath it.
        lp.setMargins(0, 0, 0, DensityUtil.dip2px(context, 60));
        infoRL.setLayoutParams(lp);
        
        // Used as the tag border width. It is truncated to an int when passed to setStroke.
        float strokeWidth=DensityUtil.dip2px(context, 1.2f);
        infoRL.setBackgroundColor(Color.WHITE);
        infoRL.setOrientation(LinearLayout.VERTICAL);
        r.addView(infoRL);
        
        // Fills the top strip with the skin colour at the status bar height read above.
        View statusBarView = new View(context);  
        statusBarView.setBackgroundColor(skinNum);  
        statusBarView.setLayoutParams(new LinearLayout.LayoutParams(  
        		ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight));  
          
        infoRL.addView(statusBarView);
        
        // Header height scales with screen height: the status bar plus the header together take
        // 148/1280 of the screen. Example: a 1920 px screen with a 72 px status bar gives
        // 1920*148/1280 = 222, minus 72 = 150 px for the header.
        int height= (int)((float)DensityUtil.getScreenHeight(context)*148.0f/1280.0f)-statusBarHeight;
        RelativeLayout header = new RelativeLayout(context);
        header.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,height));
        
  	 	header.setBackgroundColor(skinNum);
        
  	 	// Back area: a 70dp-wide column at the header's left edge that centres the arrow and the
  	 	// "返回" (back) label. It gets id 7 once filled.
  	 	LinearLayout leftLin = new LinearLayout(context);
  	 	leftLin.setLayoutParams(new RelativeLayout.LayoutParams(
  	 			DensityUtil.dip2px(context, 70),
				ViewGroup.LayoutParams.MATCH_PARENT));
  	 	leftLin.setGravity(Gravity.CENTER);
  	 	
  	 	ImageView backIV = new ImageView(context);
  	 	backIV.setLayoutParams(new LinearLayout.LayoutParams(
  	 			DensityUtil.dip2px(context, 8),
  	 			 ViewGroup.LayoutParams.WRAP_CONTENT));
  	 	backIV.setScaleType(ScaleType.CENTER_INSIDE);
  	    // Decodes the back arrow from assets. If opening fails, the IOException is printed and the
  	    // arrow stays empty. If decoding returns null, the image is left unset. The finally block
  	    // closes the stream on both paths.
  	    Bitmap immutable = null;
  	 	
  	    InputStream is=null;
  	    try {
  			Logger.log("create cache");
  			is = context.getAssets().open("vellator/back_normal.png");
  			if (is != null) {
  				immutable = BitmapFactory.decodeStream(is);
                   if(immutable != null)
                	   backIV.setImageBitmap(immutable);   
              }
  	    } catch (IOException e) {
  			e.printStackTrace();
  		}finally{
  			if(is!=null){
  				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
  			}
  		}
  	    
        leftLin.addView(backIV);
        // The close area in buildTaskCard also uses id 7.
        leftLin.setId(7);
        
        TextView backTV= new TextView(context);
        LinearLayout.LayoutParams backTVParams =new LinearLayout.LayoutParams(
        		ViewGroup.LayoutParams.WRAP_CONTENT,
        		ViewGroup.LayoutParams.WRAP_CONTENT);
        backTVParams.leftMargin=DensityUtil.dip2px(context, 4);
        backTV.setLayoutParams(backTVParams);
        backTV.setText("返回");
        backTV.setTextColor(Color.WHITE);
        backTV.setTextSize(14);
        leftLin.addView(backTV);

        // The "应用详情" (app details) title is centred on the whole header, not on the space left of
        // the back area, so its position does not depend on leftLin's width.
        TextView titleTV = new TextView(context);
        RelativeLayout.LayoutParams centerPar=new RelativeLayout.LayoutParams(
        		ViewGroup.LayoutParams.WRAP_CONTENT,
        		ViewGroup.LayoutParams.WRAP_CONTENT);
        centerPar.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleTV.setLayoutParams(centerPar);
        titleTV.setText("应用详情");
        titleTV.setTextColor(Color.WHITE);
        titleTV.setTextSize(16);
        header.addView(titleTV);
        
        // leftLin is added after the title, so where the two overlap it is drawn on top.
        header.addView(leftLin);
        
        infoRL.addView(header);
        
        // Added without layout params, so it takes LinearLayout's vertical default: full width,
        // wrap-content height.
        ScrollView mscrollView = new ScrollView(context);
        infoRL.addView(mscrollView);
        
        LinearLayout linearLayout = new LinearLayout(context);
        // A ScrollView accepts one direct child, so every section below is stacked inside this one
        // vertical layout.
        mscrollView.addView(linearLayout);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        
        // Summary row, 70dp high: a fixed 70dp icon column on the left and a text column that
        // takes the rest.
        LinearLayout high2 = new LinearLayout(context);
        high2.setBackgroundColor(Color.WHITE);
        high2.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,DensityUtil.dip2px(context, 70)));
        high2.setGravity(Gravity.CENTER_VERTICAL);
        
        linearLayout.addView(high2);
        
        LinearLayout iconL = new LinearLayout(context);
        iconL.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 70),ViewGroup.LayoutParams.MATCH_PARENT));
        iconL.setGravity(Gravity.CENTER);
        high2.addView(iconL);
  	 
        // Rounded app icon with id 1, 50dp square, centred in its 70dp column.
        RoundImageView appIconIV = new RoundImageView(context);
        appIconIV.setId(1);
        appIconIV.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 50), DensityUtil.dip2px(context, 50)));
        iconL.addView(appIconIV);
        
        // ImageLoader loads the icon URL asynchronously, so the view is empty until the image
        // arrives.
        ImageLoader.getInstance().displayImage(tApp.getIconUrl(), appIconIV);
        
        LinearLayout contentLinear = new LinearLayout(context);
        
        contentLinear.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        contentLinear.setGravity(Gravity.CENTER_VERTICAL);
        contentLinear.setOrientation(LinearLayout.VERTICAL);
        contentLinear.setPadding(0, 0, DensityUtil.dip2px(context, 10), 0);
        
        high2.addView(contentLinear);
        
        // Title line: the app name on the left, then tagsL filling the remaining width with right
        // gravity, which pushes the two badges to the right edge.
        LinearLayout titleL = new LinearLayout(context);
        titleL.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(
        		ViewGroup.LayoutParams.WRAP_CONTENT,
        		ViewGroup.LayoutParams.WRAP_CONTENT);
        
        TextView item1 = new TextView(context);
        item1.setLayoutParams(params);
        item1.setId(2);
        item1.setText(tApp.getName());
        item1.setTextSize(18);
        item1.setTextColor(0xff181818);
        titleL.addView(item1);
        
        LinearLayout tagsL = new LinearLayout(context);
        LinearLayout.LayoutParams rightParams =new LinearLayout.LayoutParams(
        		 ViewGroup.LayoutParams.MATCH_PARENT,
        		 ViewGroup.LayoutParams.WRAP_CONTENT);
        tagsL.setLayoutParams(rightParams);
        tagsL.setGravity(Gravity.RIGHT);
        titleL.addView(tagsL);
        
        TextView safe1=new TextView(context);
       
        // One GradientDrawable instance is the background of both badges, so any change to d shows
        // on both.
        GradientDrawable d = new GradientDrawable();
        d.setColor(Color.WHITE);
        d.setCornerRadius(DensityUtil.dip2px(context, 4));
        d.setStroke((int)strokeWidth, fontSKinNum);
        safe1.setBackgroundDrawable(d);
        safe1.setGravity(Gravity.CENTER);
        safe1.setTextColor(fontSKinNum);
        // The "安全" (safe) and "官方" (official) badges are fixed labels. Nothing from tApp decides
        // whether they appear.
        safe1.setText("安全");
        safe1.setTextSize(12);
        safe1.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 44), DensityUtil.dip2px(context, 22)));
        
        TextView official=new TextView(context);
        official.setBackgroundDrawable(d);
        official.setGravity(Gravity.CENTER);
        official.setTextSize(12);
        official.setTextColor(fontSKinNum);
        official.setText("官方");
        LinearLayout.LayoutParams officialParam = new LinearLayout.LayoutParams(
        		DensityUtil.dip2px(context, 44), DensityUtil.dip2px(context, 22));
        // Leaves a 10dp gap between the two badges.
        officialParam.leftMargin=DensityUtil.dip2px(context, 10);
        official.setLayoutParams(officialParam);
        
        tagsL.addView(safe1);
        tagsL.addView(official);
        
        LinearLayout allL = new LinearLayout(context);
        allL.setPadding(0, DensityUtil.dip2px(context, 5), 0, 0);
        LinearLayout.LayoutParams params2=new LinearLayout.LayoutParams(
        		ViewGroup.LayoutParams.WRAP_CONTENT,
        		ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView item2 = new TextView(context);
        item2.setLayoutParams(params2);
        item2.setTextSize(14);
        item2.setId(3);
        item2.setTextColor(0xff666666);
        item2.setText(tApp.getBrief());
        allL.addView(item2);
        
        LinearLayout.LayoutParams rewardParams=new LinearLayout.LayoutParams(
        		ViewGroup.LayoutParams.MATCH_PARENT,
        		ViewGroup.LayoutParams.WRAP_CONTENT);
        // Total reward line with id 311, right-aligned. The "总奖励 " (total reward) prefix stays
        // gray, and the appended span is skin-coloured.
        TextView tvA = new TextView(context);
        tvA.setLayoutParams(rewardParams);
        tvA.setTextSize(14);
        tvA.setId(311);
        tvA.setGravity(Gravity.RIGHT);
        tvA.setTextColor(0xff666666);
        // Typeface.createFromAsset throws a RuntimeException when the font asset cannot be found,
        // and that stops the build here. The same typeface is reused for the step labels below.
        Typeface typeFace = Typeface.createFromAsset(context.
        		getAssets(),"fonts/impact.ttf");
        tvA.setText("总奖励 ");
        tvA.setTypeface(typeFace);
        
        // Formatted total plus the developer's unit. For example, if format returns "100" and the
        // unit is "u", the appended span reads "+100u".
        String tvalue =  AmountFormatter.format(tApp.getTotalPoint())+ devApp.getUnit();
        SpannableString ss = new SpannableString("+"+tvalue);
        // The span covers only the appended string, so the colour change starts right after the
        // gray prefix.
        ss.setSpan(new ForegroundColorSpan(skinNum), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvA.append(ss);
        allL.addView(tvA);
        
        contentLinear.addView(titleL);
        contentLinear.addView(allL);
        
        
        // One raw pixel high, not dp, so the divider stays hairline on every density.
        LinearLayout split = new LinearLayout(context);
        split.setLayoutParams(new LinearLayout.LayoutParams(
        		ViewGroup.LayoutParams.MATCH_PARENT,1));
        split.setBackgroundColor(ColorParser.parseColor("#D7D7D7"));
        linearLayout.addView(split);

        /**
		 * 任务说明
		 */
        LinearLayout depthL = new LinearLayout(context);
        // Task steps section: white, with 10dp side and bottom padding. It holds a label and then
        // three fixed rows with connectors between them.
        depthL.setPadding(DensityUtil.dip2px(context, 10), 0,
        		DensityUtil.dip2px(context, 10), DensityUtil.dip2px(context, 10));
        depthL.setBackgroundColor(Color.WHITE);
        linearLayout.addView(depthL);
        depthL.setOrientation(LinearLayout.VERTICAL);
        
        // Section label "任务说明" (task description), with a fixed 70.5dp by 24dp box and 10dp above
        // and below. Here it has no background, unlike the compact page.
        TextView useTV=new TextView(context);
        depthL.addView(useTV);
        LinearLayout.LayoutParams useTVParams=new LinearLayout.LayoutParams(
        		DensityUtil.dip2px(context, 70.5f),
        		DensityUtil.dip2px(context, 24));
        useTVParams.topMargin=DensityUtil.dip2px(context, 10);
        useTVParams.bottomMargin=DensityUtil.dip2px(context, 10);
        useTV.setLayoutParams(useTVParams);
        useTV.setText("任务说明");
        useTV.setGravity(Gravity.CENTER);
        useTV.setTextColor(0xff666666);
        useTV.setTextSize(14);
        
        // 第一个步骤
        LinearLayout firstL = new LinearLayout(context);
        firstL.setLayoutParams(new LinearLayout.LayoutParams(
        		ViewGroup.LayoutParams.MATCH_PARENT,
        		DensityUtil.dip2px(context, 26)));
        firstL.setGravity(Gravity.CENTER_VERTICAL);
        depthL.addView(firstL);
        
        // Skin-bordered marker for the first step. It is 26dp square with a 20dp left margin, and
        // its params object is reused by the other two markers.
        View firstDot = new View(context);
        LinearLayout.LayoutParams dotParams=new LinearLayout.LayoutParams(
        		DensityUtil.dip2px(context, 26),
        		DensityUtil.dip2px(context, 26));
        dotParams.leftMargin=DensityUtil.dip2px(context, 20);
        firstDot.setBackgroundDrawable(DrawableUtil.createBorderDrawable(context, Color.WHITE, 
        		4.0f, skinNum));
        firstDot.setLayoutParams(dotParams);
        firstL.addView(firstDot);
        
        TextView actionTV=new TextView(context);
        actionTV.setTypeface(typeFace);
        actionTV.setId(91);
        actionTV.setTextColor(0xff262422);
        // Default label "首次安装注册 " (first install and register). The check below swaps it for
        // "首次安装使用 " (first install and use).
        actionTV.setText("首次安装注册 ");
        // The && means getDetail() is only called when the task type is 14, so only type-14
        // tasks need a task detail here.
        if(tApp.getChannelType() == 14 && tApp.getDetail().getDeepType() == 0)
        	actionTV.setText("首次安装使用 ");
        actionTV.setTextSize(15);
        actionTV.setPadding(DensityUtil.dip2px(context, 10),
        		0, 0, 0);
        firstL.addView(actionTV);
        
        // Install reward as a skin-coloured span after the label. For example, an install point of
        // 30 and unit "u" give "+30u".
        SpannableString ss2 = new SpannableString("+"+ AmountFormatter.format(tApp.
        		getInstallPoint()) + devApp.getUnit());
        ss2.setSpan(new ForegroundColorSpan(skinNum), 0, ss2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        actionTV.append(ss2);
        
        // Connector between step one and step two.
        LinearLayout fishradioL = new LinearLayout(context);
        fishradioL.setLayoutParams(new LinearLayout.LayoutParams(
        		ViewGroup.LayoutParams.MATCH_PARENT, 
        		ViewGroup.LayoutParams.WRAP_CONTENT));
        
        View img = new View(context);
        // The connector is 4dp wide with a 31dp left margin: 20dp marker margin + (26dp − 4dp) / 2
        // = 31dp, which centres the line under the 26dp marker.
        LinearLayout.LayoutParams imglp=new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 4)
        		, ViewGroup.LayoutParams.MATCH_PARENT);
        imglp.leftMargin=DensityUtil.dip2px(context, 31);
        img.setLayoutParams(imglp);
        // The line matches its row's height, so it grows with infoTV's text and never drops below
        // 30dp.
        img.setMinimumHeight(DensityUtil.dip2px(context, 30));
        img.setBackgroundColor(0xffa0a0a0);
        fishradioL.addView(img);
        depthL.addView(fishradioL);
        
        // Info text beside the first connector, with id 92. It is given no text here. In the
        // compact page the view with id 92 shows the automatic-payout note.
        TextView infoTV = new TextView(context);
        infoTV.setPadding(DensityUtil.dip2px(context, 20),
        		DensityUtil.dip2px(context, 4), DensityUtil.dip2px(context, 10), DensityUtil.dip2px(context, 10));
        infoTV.setId(92);
        infoTV.setTextColor(skinNum);
        infoTV.setTextSize(15);
        fishradioL.addView(infoTV);
        
        // 第二个步骤
        LinearLayout secondL = new LinearLayout(context);
        secondL.setLayoutParams(new LinearLayout.LayoutParams(
        		ViewGroup.LayoutParams.MATCH_PARENT,
        		DensityUtil.dip2px(context, 26)));
        secondL.setGravity(Gravity.CENTER_VERTICAL);
        depthL.addView(secondL);
        
        // Second marker: a gray border with the suo.png image centred in it, unlike the
        // skin-coloured first marker.
        RelativeLayout secondRL = new RelativeLayout(context);
        secondRL.setBackgroundDrawable(DrawableUtil.createBorderDrawable(context, Color.WHITE, 
        		4.0f, 0xffa0a0a0));
        // firstDot, secondRL and thirdRL all hold this same dotParams object, so editing it
        // changes all three markers.
        secondRL.setLayoutParams(dotParams);
        
        ImageView suoIV = new ImageView(context);
        RelativeLayout.LayoutParams sP=new RelativeLayout.LayoutParams(DensityUtil.dip2px(context, 11), 
        		DensityUtil.dip2px(context, 11));
        sP.addRule(RelativeLayout.CENTER_IN_PARENT);
        suoIV.setLayoutParams(sP);
        
        // Loads the marker image. Any exception is swallowed, and the marker is then shown without
        // an image.
        try {
        	InputStream uis = context.getAssets().open("vellator/suo.png");
        	if (uis != null) {
        		Bitmap unmutable = BitmapFactory.decodeStream(uis);
        		uis.close();
        		if(unmutable != null)
        			suoIV.setImageBitmap(unmutable);   
        	}
        } catch (Exception e) {
        }
        
        secondRL.addView(suoIV);
        secondL.addView(secondRL);
        
        // Step two label with id 93, gray: "明天再次使用" (use again tomorrow) plus the tomorrow reward,
        // as plain text with no coloured span.
        TextView actionTV2=new TextView(context);
        actionTV2.setTypeface(typeFace);
        actionTV2.setTextColor(0xffa0a0a0);
        actionTV2.setId(93);
        actionTV2.setText("明天再次使用 +" + AmountFormatter.format(tApp.
        		getTomorrowPoint()) + devApp.getUnit());
        actionTV2.setTextSize(15);
        actionTV2.setPadding(DensityUtil.dip2px(context, 10),
        		0, 0, 0);
        secondL.addView(actionTV2);
        
        LinearLayout fishradioL2 = new LinearLayout(context);
        fishradioL2.setLayoutParams(new LinearLayout.LayoutParams(
        		ViewGroup.LayoutParams.MATCH_PARENT, 
        		ViewGroup.LayoutParams.WRAP_CONTENT));
        
        View img2 = new View(context);
        LinearLayout.LayoutParams imglpparams=new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 4)
        		, ViewGroup.LayoutParams.MATCH_PARENT);
        imglpparams.leftMargin=DensityUtil.dip2px(context, 31);
        img2.setLayoutParams(imglpparams);
        // This connector's minimum height is 20dp, shorter than the 30dp of the first, because no
        // text sits beside it.
        img2.setMinimumHeight(DensityUtil.dip2px(context, 20));
        img2.setBackgroundColor(0xffa0a0a0);
        fishradioL2.addView(img2);
        depthL.addView(fishradioL2);
        
        // 更多任务
        LinearLayout threeL = new LinearLayout(context);
        threeL.setLayoutParams(new LinearLayout.LayoutParams(
        		ViewGroup.LayoutParams.MATCH_PARENT,
        		DensityUtil.dip2px(context, 26)));
        threeL.setGravity(Gravity.CENTER_VERTICAL);
        depthL.addView(threeL);
        
        RelativeLayout thirdRL = new RelativeLayout(context);
        thirdRL.setBackgroundDrawable(DrawableUtil.createBorderDrawable(context, Color.WHITE, 
        		4.0f, 0xffa0a0a0));
        thirdRL.setLayoutParams(dotParams);
        threeL.addView(thirdRL);
        
        ImageView suoIVs = new ImageView(context);
        // Reuses sP from the second marker. Each image sits in its own RelativeLayout, so the
        // shared params give both the same 11dp centred box.
        suoIVs.setLayoutParams(sP);
        
        try {
        	InputStream uis = context.getAssets().open("vellator/suo.png");
        	if (uis != null) {
        		Bitmap unmutable = BitmapFactory.decodeStream(uis);
        		uis.close();
        		if(unmutable != null)
        			suoIVs.setImageBitmap(unmutable);   
        	}
        } catch (Exception e) {
        }
        
        thirdRL.addView(suoIVs);
        
        TextView actionTV3=new TextView(context);
        actionTV3.setTypeface(typeFace);
        actionTV3.setTextColor(0xffa0a0a0);
        actionTV3.setId(94);
        // The remainder is what the total holds beyond the first two steps. Example: total 100,
        // install 30, tomorrow 20 gives 100 − 30 − 20 = 50, so the text reads "+50u". It goes
        // negative when install and tomorrow together exceed the total.
        actionTV3.setText("更多任务 +" + AmountFormatter.format(tApp.
        		getTotalPoint() - tApp.getInstallPoint() - tApp.getTomorrowPoint()) 
        		+ devApp.getUnit());
        actionTV3.setTextSize(15);
        actionTV3.setPadding(DensityUtil.dip2px(context, 10),
        		0, 0, 0);
        threeL.addView(actionTV3);
		
        // Hairline divider between the steps and the intro section.
        LinearLayout split2 = new LinearLayout(context);
        split2.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,1));
        split2.setBackgroundColor(ColorParser.parseColor("#D7D7D7"));
        linearLayout.addView(split2);
       
        
        /**
		 * 任务介绍
		 */
        LinearLayout task2L = new LinearLayout(context);
        // Intro section: label, an image row, then a text view, all left empty for the caller to
        // fill.
        task2L.setPadding(DensityUtil.dip2px(context, 10), 0, DensityUtil.dip2px(context, 10), 0);
            task2L.setOrientation(LinearLayout.VERTICAL);
            linearLayout.addView(task2L);
            
            TextView task2TV=new TextView(context);
            LinearLayout.LayoutParams task2TVParams=new LinearLayout.LayoutParams(
            		DensityUtil.dip2px(context, 70.5f),
            		DensityUtil.dip2px(context, 24));
            task2TVParams.topMargin=DensityUtil.dip2px(context, 10);
            task2TVParams.bottomMargin=DensityUtil.dip2px(context, 10);
            task2TV.setLayoutParams(task2TVParams);
            task2TV.setText("任务介绍");
            task2TV.setGravity(Gravity.CENTER);
            task2TV.setTextColor(0xff666666);
            task2TV.setTextSize(14);
            
            
            task2L.addView(task2TV);      
 
            
            // The image row is centred horizontally and sized by its content.
            LinearLayout imgL = new LinearLayout(context);
            imgL.setGravity(Gravity.CENTER_HORIZONTAL);
            imgL.setLayoutParams(new LinearLayout.LayoutParams(
            				ViewGroup.LayoutParams.MATCH_PARENT, 
            				ViewGroup.LayoutParams.WRAP_CONTENT));
            task2L.addView(imgL);
            
            // The padding is the same 0.5 value passed to createRoundRectDrawable for the image
            // backgrounds, so the image sits inset inside that background.
            int padingAdd = DensityUtil.dip2px(context, 0.5f);
            
            // Both images share imageParams with weight 1, so they split the width left after the 10dp gap
            // equally.
            LinearLayout.LayoutParams  imageParams = new LinearLayout.LayoutParams(
            		ViewGroup.LayoutParams.MATCH_PARENT, 
            		ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
            
            // The two intro images get ids 101 and 102. No bitmap is set on them here.
            ImageView leftIV=new ImageView(context);
            ImageView rightIV=new ImageView(context);
          
            leftIV.setId(101);
            rightIV.setId(102);
            
            leftIV.setScaleType(ScaleType.FIT_CENTER);
            rightIV.setScaleType(ScaleType.FIT_CENTER);
            
            leftIV.setLayoutParams(imageParams);
            rightIV.setLayoutParams(imageParams);
            
            // A fixed 10dp spacer between the two weighted images.
            View view = new View(context);
            view.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 10), 
            					ViewGroup.LayoutParams.MATCH_PARENT));
            
            imgL.addView(leftIV);
            imgL.addView(view);
            imgL.addView(rightIV);
			
			// Both backgrounds use the gray font skin colour from JhWallManager.
			leftIV.setBackgroundDrawable(DrawableUtil.createRoundRectDrawable(context, 0.0f, 0x00ffffff,
					0.5f, ColorParser.parseColor(JhWallManager.
							getFontGraySkin(context))));
			
			rightIV.setBackgroundDrawable(DrawableUtil.createRoundRectDrawable(context, 0.0f, 0x00ffffff,
					0.5f, ColorParser.parseColor(JhWallManager.
							getFontGraySkin(context))));

			leftIV.setPadding(padingAdd, padingAdd, padingAdd, padingAdd);
			rightIV.setPadding(padingAdd, padingAdd, padingAdd, padingAdd);
			
            // Intro text with id 100, empty here, with 10dp above it.
            TextView task3TV=new TextView(context);
            task3TV.setId(100);
            task3TV.setTextColor(0xff666666);
            task3TV.setPadding(0, DensityUtil.dip2px(context, 10), 0, 0);
            task2L.addView(task3TV);
       
            
            
        /**
		 * 底下的那个按钮
		 */
        RelativeLayout out = new RelativeLayout(context);
        out.setGravity(Gravity.CENTER);
        out.setId(10);
        out.setBackgroundColor(Color.TRANSPARENT);
        RelativeLayout.LayoutParams params1 =new RelativeLayout.LayoutParams(
        		 ViewGroup.LayoutParams.MATCH_PARENT, 
        		DensityUtil.dip2px(context, 60));
        params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        out.setLayoutParams(params1);

        int padding = DensityUtil.dip2px(context, 10);
        out.setPadding(padding, padding, padding, padding);
        r.addView(out);

        LinearLayout out2 = new LinearLayout(context);
        out2.setLayoutParams(new RelativeLayout.LayoutParams(
        		 ViewGroup.LayoutParams.MATCH_PARENT,
        		 ViewGroup.LayoutParams.MATCH_PARENT));
        // The gray rounded layer sits under out3 and fills the same area. It shows only where
        // out3's drawable does not paint, or while out3 is hidden.
        GradientDrawable d2 = new GradientDrawable();
        d2.setColor(0xffbcbec1);
        d2.setCornerRadius(radius);
        out2.setBackgroundDrawable(d2);

        out.addView(out2);

        LinearLayout out3=new LinearLayout(context);
        out3.setLayoutParams(new RelativeLayout.LayoutParams(
        		ViewGroup.LayoutParams.MATCH_PARENT,
       		 	ViewGroup.LayoutParams.MATCH_PARENT));
        out3.setId(5);
        
        // Gradient built from the getSkin and getSkin2 colours. The skin colour is read again here
        // rather than reusing skinNum.
        out3.setBackgroundDrawable(DrawableUtil.createGradientDrawable(context, ColorParser.parseColor(JhWallManager.getSkin(context)), 
        		ColorParser.parseColor(JhWallManager.getSkin2(context)), 
        		6.0f, 0, 0));
        out.addView(out3);
        
        
        TextView btn = new TextView(context);
		RelativeLayout.LayoutParams mLLayout11 = new 
			RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		mLLayout11.addRule(RelativeLayout.CENTER_IN_PARENT);
		btn.setLayoutParams(mLLayout11);

		btn.setTextColor(Color.WHITE);
		btn.setTextSize(14);
		// A tType of 1 labels the button "签到" (sign in). Every other value gives "下载" (download).
		if (tType == 1) {
			btn.setText("签到");
		} else {
			btn.setText("下载");
		}
		
		btn.setId(6);
		out.addView(btn);
       // The returned root is not attached to anything. Its 60dp bottom margin and pinned bar rely
       // on it filling its parent.
       return r;

	}

	/**
	 * Compact variant of the detail page. It uses a fixed 50dp header, smaller text, a gray column
	 * background and pill-shaped section labels. Its step list is generated from
	 * tApp.getDetail().getSteps(), with each step's look driven by completion. getDetail() is
	 * dereferenced without a check, so it must be non-null for every task passed here.
	 */
	@SuppressLint({"ResourceAsColor"})
	public static RelativeLayout buildAppDetailPageCompact(Context context,
			AdJhTaskApp tApp,WallMarker wm, int tType,DevApp devApp) {
			
			int statusBarHeight = 0;
			int statusBarId = context.getResources()
					.getIdentifier("status_bar_height", "dimen", "android");  
	
			if (statusBarId > 0) {  
		        statusBarHeight = context.getResources().
		        		getDimensionPixelSize(statusBarId);  
			}  
		
			int skinNum = ColorParser.parseColor(JhWallManager.
					getSkin(context));
		
			int fontSKinNum = ColorParser.parseColor(JhWallManager.getFontSkin(context));
		
			float radius = DensityUtil.dip2px(context, 6);
			
			RelativeLayout r = new RelativeLayout(context);
			r.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				 ViewGroup.LayoutParams.MATCH_PARENT));
			r.setBackgroundColor(0xfff5f5f5);
		
			LinearLayout infoRL = new LinearLayout(context);
			RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
			lp.setMargins(0, 0, 0, DensityUtil.dip2px(context, 60));
			infoRL.setLayoutParams(lp);
		
			float strokeWidth = DensityUtil.dip2px(context, 1.2f);
			// Gray instead of white, so the gaps around the white sections show as gray bands.
			infoRL.setBackgroundColor(0xfff5f5f5);
			infoRL.setOrientation(LinearLayout.VERTICAL);
			r.addView(infoRL);
		
			View statusBarView = new View(context);  
			statusBarView.setBackgroundColor(skinNum);  
			statusBarView.setLayoutParams(new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight));  
		          
			infoRL.addView(statusBarView);
		
			// The header is a fixed 50dp, unlike the full page, which derives it from screen
			// height.
			int height= DensityUtil.dip2px(context, 50);
			RelativeLayout header = new RelativeLayout(context);
			header.setLayoutParams(new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,height));
		
			header.setBackgroundColor(skinNum);
		
			LinearLayout leftLin = new LinearLayout(context);
			leftLin.setLayoutParams(new RelativeLayout.LayoutParams(
					DensityUtil.dip2px(context, 70),ViewGroup.LayoutParams.MATCH_PARENT));
			leftLin.setGravity(Gravity.CENTER);
		
			ImageView backIV = new ImageView(context);
			backIV.setLayoutParams(new LinearLayout.LayoutParams(
					DensityUtil.dip2px(context, 8),ViewGroup.LayoutParams.WRAP_CONTENT));
			backIV.setScaleType(ScaleType.CENTER_INSIDE);
			
			    // Same back-arrow load as the full page. Here the stream is closed inside the try
			    // after decoding.
			    try {
					InputStream is = context.getAssets().open("vellator/back_normal.png");
					if (is != null) {
						Bitmap immutable = BitmapFactory.decodeStream(is);
						is.close();
			               if(immutable != null)
			            	   backIV.setImageBitmap(immutable);   
			         }
			    } catch (IOException e) {
					e.printStackTrace();
				}
			
		    leftLin.addView(backIV);
		    leftLin.setId(7);
		
		    TextView backTV= new TextView(context);
		    LinearLayout.LayoutParams backTVParams =new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		    backTVParams.leftMargin=DensityUtil.dip2px(context, 4);
		    backTV.setLayoutParams(backTVParams);
		    backTV.setText("返回");
		    backTV.setTextColor(Color.WHITE);
		    backTV.setTextSize(14);
		    leftLin.addView(backTV);
		
		    TextView titleTV = new TextView(context);
		    RelativeLayout.LayoutParams centerPar=new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		    centerPar.addRule(RelativeLayout.CENTER_IN_PARENT);
		    titleTV.setLayoutParams(centerPar);
		    titleTV.setText("应用详情");
		    titleTV.setTextColor(Color.WHITE);
		    titleTV.setTextSize(16);
		    header.addView(titleTV);
		
		    header.addView(leftLin);
		
		    infoRL.addView(header);
		
		    ScrollView mscrollView = new ScrollView(context);
		    infoRL.addView(mscrollView);
		
		    LinearLayout linearLayout = new LinearLayout(context);
		    mscrollView.addView(linearLayout);
		    linearLayout.setOrientation(LinearLayout.VERTICAL);
		
		    LinearLayout high2 = new LinearLayout(context);
		    high2.setBackgroundColor(Color.WHITE);
		    high2.setLayoutParams(new LinearLayout.LayoutParams(
		    		ViewGroup.LayoutParams.MATCH_PARENT,DensityUtil.dip2px(context, 70)));
		    high2.setGravity(Gravity.CENTER_VERTICAL);
		
		    linearLayout.addView(high2);
		
		    LinearLayout iconL = new LinearLayout(context);
		    iconL.setLayoutParams(new LinearLayout.LayoutParams(
		    		DensityUtil.dip2px(context, 70),ViewGroup.LayoutParams.MATCH_PARENT));
		    iconL.setGravity(Gravity.CENTER);
		    high2.addView(iconL);
		    
		    RoundImageView appIconIV = new RoundImageView(context);
		    appIconIV.setId(1);
		    appIconIV.setLayoutParams(new LinearLayout.LayoutParams(
		    		DensityUtil.dip2px(context, 50), DensityUtil.dip2px(context, 50)));
		    iconL.addView(appIconIV);
		    
		    ImageLoader.getInstance().displayImage(tApp.getIconUrl(), appIconIV);
		    
		    LinearLayout contentLinear = new LinearLayout(context);
		    contentLinear.setLayoutParams(new LinearLayout.LayoutParams(
		    		ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
		    contentLinear.setGravity(Gravity.CENTER_VERTICAL);
		    contentLinear.setOrientation(LinearLayout.VERTICAL);
		    contentLinear.setPadding(0, 0, DensityUtil.dip2px(context, 10), 0);
		    high2.addView(contentLinear);
		    
		    LinearLayout titleL = new LinearLayout(context);
		    titleL.setGravity(Gravity.CENTER_VERTICAL);
		    LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 
		    		ViewGroup.LayoutParams.WRAP_CONTENT);
		
		    TextView item1 = new TextView(context);
		    item1.setLayoutParams(params);
		    item1.setId(2);
		    item1.setText(tApp.getName());
		    // Sizes shrink throughout this variant: name 17sp, badges 10sp at 38 by 19dp, brief
		    // and total 12sp.
		    item1.setTextSize(17);
		    item1.setTextColor(0xff181818);
		    titleL.addView(item1);
		    
		    LinearLayout tagsL = new LinearLayout(context);
		    LinearLayout.LayoutParams rightParams =new LinearLayout.LayoutParams(
		    	ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		    tagsL.setLayoutParams(rightParams);
		    tagsL.setGravity(Gravity.RIGHT);
		    titleL.addView(tagsL);
		    
		    TextView safe1=new TextView(context);
		
		    GradientDrawable d = new GradientDrawable();
		    d.setColor(Color.WHITE);
		    d.setCornerRadius(DensityUtil.dip2px(context, 4));
		    d.setStroke((int)strokeWidth, fontSKinNum);
		    safe1.setBackgroundDrawable(d);
		    safe1.setGravity(Gravity.CENTER);
		    safe1.setTextColor(fontSKinNum);
		    safe1.setText("安全");
		    safe1.setTextSize(10);
		    safe1.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 38), 
		    		DensityUtil.dip2px(context, 19)));
		    
		    TextView official=new TextView(context);
		    official.setBackgroundDrawable(d);
		    official.setGravity(Gravity.CENTER);
		    official.setTextSize(10);
		    official.setTextColor(fontSKinNum);
		    official.setText("官方");
		    LinearLayout.LayoutParams officialParam = new LinearLayout.LayoutParams(
		    		DensityUtil.dip2px(context, 38), DensityUtil.dip2px(context, 19));
		    officialParam.leftMargin=DensityUtil.dip2px(context, 10);
		    official.setLayoutParams(officialParam);
		    
		    tagsL.addView(safe1);
		    tagsL.addView(official);
		    
		    LinearLayout allL = new LinearLayout(context);
		    allL.setPadding(0, DensityUtil.dip2px(context, 5), 0, 0);
		    LinearLayout.LayoutParams params2=new LinearLayout.LayoutParams(
		    		ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		    TextView item2 = new TextView(context);
		    item2.setLayoutParams(params2);
		    item2.setTextSize(12);
		    item2.setId(3);
		    item2.setTextColor(0xff666666);
		    item2.setText(tApp.getBrief());
		    allL.addView(item2);
		
		    LinearLayout.LayoutParams rewardParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.
		    		MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		    
		    TextView tvA = new TextView(context);
		    tvA.setLayoutParams(rewardParams);
		    tvA.setTextSize(12);
		    tvA.setId(311);
		    tvA.setGravity(Gravity.RIGHT);
		    tvA.setTextColor(0xff666666);
		    // There is no trailing space after "总奖励" (total reward) here, and no "+" is added
		    // before the amount.
		    tvA.setText("总奖励");
		    
		    // The unit is baked into the format pattern. For example, "100" with unit "u" formats
		    // to "100u".
		    String rewardFormat = "%s" + devApp.getUnit();
		    String tvalue =  AmountFormatter.format(tApp.getTotalPoint());
		   
		    SpannableString ss = new SpannableString(String.format(rewardFormat, tvalue));
		    ss.setSpan(new ForegroundColorSpan(skinNum), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		    // Makes the reward text 1.1 times the 12sp base, on top of the skin colour.
		    ss.setSpan(new RelativeSizeSpan(1.1f), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		    tvA.append(ss);
		    allL.addView(tvA);
		
		    contentLinear.addView(titleL);
		    contentLinear.addView(allL);
		
		    LinearLayout split = new LinearLayout(context);
		    split.setLayoutParams(new LinearLayout.LayoutParams(
		    		ViewGroup.LayoutParams.MATCH_PARENT,1));
		    split.setBackgroundColor(ColorParser.parseColor("#D7D7D7"));
		    linearLayout.addView(split);
		
		   /**
		    * 任务说明
		   */
	    LinearLayout task2L = new LinearLayout(context);
	    // Steps section: white, 10dp side and bottom padding. Every step row is added to task2L by
	    // the loop below.
	    task2L.setPadding(DensityUtil.dip2px(context, 10), 0, 
	    		DensityUtil.dip2px(context, 10), DensityUtil.dip2px(context, 10));
	    task2L.setBackgroundColor(Color.WHITE);
	    linearLayout.addView(task2L);
	    task2L.setOrientation(LinearLayout.VERTICAL);
	        
	    TextView task2TV=new TextView(context);
	    task2L.addView(task2TV);
	    LinearLayout.LayoutParams task2TVParams=new LinearLayout.LayoutParams(
	        		DensityUtil.dip2px(context, 70.5f),
	        		DensityUtil.dip2px(context, 24));
	    task2TVParams.topMargin=DensityUtil.dip2px(context, 10);
	    task2TVParams.bottomMargin=DensityUtil.dip2px(context, 10);
	    task2TV.setLayoutParams(task2TVParams);
	    // The label becomes a skin-coloured rounded pill with white text, instead of the plain
	    // gray label of the full page.
	    task2TV.setBackgroundDrawable(DrawableUtil.createRoundRectDrawable(context, 5.0f, skinNum, 0.0f, 0));
	    task2TV.setText("任务说明");
	    task2TV.setGravity(Gravity.CENTER);
	    task2TV.setTextColor(Color.WHITE);
	    task2TV.setTextSize(13);

	    // 每一步：连接线、状态圆点、名称和奖励
	    if(tApp.getDetail().getSteps() != null){
	    	
	    	// The size is read once before the loop, but getSteps() is called again on each pass.
	    	int size = tApp.getDetail().getSteps().size();
	    	
	    	for(int j=0;j<size;j++){
	    		GameApp app = tApp.getDetail().getSteps().get(j);
	    		// Stays null for the first step. Every unlocked or coloured state below is decided
	    		// by whether the previous step is completed.
	    		GameApp previousStep = null;
	    		if(j > 0)
	    			previousStep = tApp.getDetail().getSteps().get(j-1);
	    		
	    		LinearLayout lineS = new LinearLayout(context);
	    		// The first connector row has height 0, so nothing is drawn above the first step.
	    		// Later rows wrap their content, with the line's 20dp minimum height.
	    		if(j == 0)
	    			lineS.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
	    		else
	    			lineS.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	            View img = new View(context);
	            LinearLayout.LayoutParams imgs=new LinearLayout.LayoutParams(
	            				DensityUtil.dip2px(context, 4),ViewGroup.LayoutParams.MATCH_PARENT);
	            // An 11dp margin plus 4dp width puts the line's centre at 13dp. This matches the
	            // marker column's 2dp margin plus half the 22dp marker.
	            imgs.leftMargin=DensityUtil.dip2px(context, 11);
	            img.setLayoutParams(imgs);
	            img.setMinimumHeight(DensityUtil.dip2px(context, 20));
	            // The connector into a step is skin-coloured only when the step before it is
	            // completed. The first row's gray line is hidden by its zero height.
	            if(previousStep != null){
	    			 if(previousStep.isCompleted())
	    				 img.setBackgroundColor(skinNum);
	    			 else
	    				 img.setBackgroundColor(0xffa0a0a0);
	            	 
	    		 }else{
	    			 img.setBackgroundColor(0xffa0a0a0);
	    		 }
	              
	            	
	            lineS.addView(img);
				
	            task2L.addView(lineS);
	    		
	            // The "(完成后奖励自动发放)" note (reward paid automatically after completion) sits beside
	            // the connector above the second step. It appears only when there are at least two
	            // steps.
	            if(j == 1){
	            	
	            	TextView infoTV = new TextView(context);
	            	infoTV.setPadding(DensityUtil.dip2px(context, 20),
		        			DensityUtil.dip2px(context, 4), DensityUtil.dip2px(context, 10), DensityUtil.dip2px(context, 10));
	            	infoTV.setId(92);
					infoTV.setTextColor(skinNum);
					infoTV.setTextSize(15);
					infoTV.setText("(完成后奖励自动发放)");
					
					lineS.addView(infoTV);
	            }
	            // Step row: a marker column on the left and a name and reward area filling the
	            // rest.
	            LinearLayout secondLayout = new LinearLayout(context);
				secondLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
	            secondLayout.setGravity(Gravity.CENTER_VERTICAL);
	            task2L.addView(secondLayout);
	            
	            // Marker column. It matches the row's height, so the line below the marker reaches
	            // the bottom of the row.
	            RelativeLayout lH = new RelativeLayout(context);
	            LinearLayout.LayoutParams lhp=new LinearLayout.LayoutParams(
	            	ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT);
		        lhp.leftMargin=DensityUtil.dip2px(context, 2);
	            lH.setLayoutParams(lhp);
	            secondLayout.addView(lH);
	            
	            // 22dp marker pinned to the top of its column so the line can hang below it.
	            RelativeLayout markerRL = new RelativeLayout(context);
				RelativeLayout.LayoutParams positionRule=new RelativeLayout.LayoutParams(DensityUtil.dip2px(context, 22),
						DensityUtil.dip2px(context, 22));
				positionRule.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				markerRL.setLayoutParams(positionRule);
				// The first step is always drawn active. A later step is active only when its
				// predecessor is completed. Otherwise it gets a gray border and the suo.png image.
				if(j == 0){
					markerRL.setBackgroundDrawable(DrawableUtil.createBorderDrawable(context, Color.WHITE, 4.0f, skinNum));
				}else{
					boolean unlocked = false;
					if(previousStep != null && previousStep.isCompleted()){
						markerRL.setBackgroundDrawable(DrawableUtil.createBorderDrawable(context, Color.WHITE, 4.0f, skinNum));
						unlocked = true;
					}
					if(!unlocked){
						markerRL.setBackgroundDrawable(DrawableUtil.createBorderDrawable(context, Color.WHITE, 4.0f, 0xffa0a0a0));
						
						ImageView suoIV = new ImageView(context);
					    RelativeLayout.LayoutParams sP=new RelativeLayout.LayoutParams(DensityUtil.dip2px(context, 11), 
					        DensityUtil.dip2px(context, 11));
					    sP.addRule(RelativeLayout.CENTER_IN_PARENT);
					    suoIV.setLayoutParams(sP);
							
						try {
								InputStream uis = context.getAssets().open("vellator/suo.png");
								if (uis != null) {
									Bitmap unmutable = BitmapFactory.decodeStream(uis);
									uis.close();
						            if(unmutable != null)
						            	suoIV.setImageBitmap(unmutable); 
						        }
		   				}catch (Exception e) {
		 				}
									        	
						markerRL.addView(suoIV);
					}
				}
				// The BELOW rule below refers to this id. Each step builds its own lH, so reusing
				// the same id on every pass does not clash within a RelativeLayout.
				markerRL.setId(10000000);
	            lH.addView(markerRL);
	            
	            // 到下一步的连接线，最后一步没有
	            if(j != size - 1){
	            	View stepLine = new View(context);
	            	RelativeLayout.LayoutParams stepLineParams=new RelativeLayout.LayoutParams(
	            			DensityUtil.dip2px(context, 4),ViewGroup.LayoutParams.MATCH_PARENT);
	            	stepLineParams.addRule(RelativeLayout.BELOW, 10000000);
	            	stepLineParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
	            	stepLine.setLayoutParams(stepLineParams);
	            	// The line leaving a step takes its colour from that step's own completion.
	            	// The connector row above a step takes its colour from the previous step.
	            	if(app.isCompleted())
	            		stepLine.setBackgroundColor(skinNum);
	            	else
	            		stepLine.setBackgroundColor(0xffa0a0a0);
	            	lH.addView(stepLine);
	            }
	
				RelativeLayout mLayout = new RelativeLayout(context);
				mLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 
						ViewGroup.LayoutParams.MATCH_PARENT));
				secondLayout.addView(mLayout);
	
				TextView taskname = new TextView(context);
				taskname.setGravity(Gravity.TOP);
				RelativeLayout.LayoutParams tLayoutp=new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
		    		ViewGroup.LayoutParams.MATCH_PARENT);
				// Keeps the name left of taskAccount (id 999999). The rule resolves inside this
				// step's mLayout even though taskAccount is added afterwards.
				tLayoutp.addRule(RelativeLayout.LEFT_OF, 999999);
				taskname.setLayoutParams(tLayoutp);
				// The name is dark when the step is unlocked (first step, or predecessor
				// completed) and gray otherwise, in line with the marker.
				if(j == 0){
					taskname.setTextColor(0xff262422);
				}else{
					if(previousStep != null && previousStep.isCompleted())
						taskname.setTextColor(0xff262422);
					else
						taskname.setTextColor(0xffa0a0a0);
				}
				taskname.setText(app.getName());
				taskname.setTextSize(14);
				taskname.setPadding(DensityUtil.dip2px(context, 10), 0 , 0, 0);
				mLayout.addView(taskname);
				
				TextView taskAccount = new TextView(context);
				taskAccount.setTextSize(14);
				taskAccount.setId(999999);
				taskAccount.setGravity(Gravity.TOP | 
						Gravity.RIGHT);
				taskAccount.setPadding(DensityUtil.dip2px(context, 14), 0, 0, 0);
				RelativeLayout.LayoutParams tLayoutpaccount=
						new RelativeLayout.LayoutParams(
								ViewGroup.LayoutParams.WRAP_CONTENT,
								ViewGroup.LayoutParams.MATCH_PARENT);
				tLayoutpaccount.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				taskAccount.setLayoutParams(tLayoutpaccount);
				mLayout.addView(taskAccount);
				
				// A completed step shows "已完成" (completed) in place of its reward. For example, an
				// unfinished step with reward 20 and unit "u" shows "+20u". Both forms are
				// skin-coloured and 1.1 times larger.
				String s = app.isCompleted() ? "已完成"
						: "+" + AmountFormatter.format(app.getReward()) + devApp.getUnit();
				SpannableString stepSs = new SpannableString(s);
				stepSs.setSpan(new RelativeSizeSpan(1.1f), 0, stepSs.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				stepSs.setSpan(new ForegroundColorSpan(skinNum),
						0, stepSs.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				taskAccount.append(stepSs);
	    	}    	
	    }
	    
	    // Hairline divider between the steps and the intro section.
	    LinearLayout split2 = new LinearLayout(context);
	    split2.setLayoutParams(new LinearLayout.LayoutParams(
	    		ViewGroup.LayoutParams.MATCH_PARENT,1));
	    split2.setBackgroundColor(ColorParser.parseColor("#D7D7D7"));
	    linearLayout.addView(split2);
	    
	    /**
	     * 任务介绍
	     */
	    LinearLayout introL = new LinearLayout(context);
	    introL.setPadding(DensityUtil.dip2px(context, 10), 0, DensityUtil.dip2px(context, 10), 0);
	    introL.setOrientation(LinearLayout.VERTICAL);
	    linearLayout.addView(introL);
	    
	    TextView introTV=new TextView(context);
	    introL.addView(introTV);
	    LinearLayout.LayoutParams introTVParams=new LinearLayout.LayoutParams(
	    		DensityUtil.dip2px(context, 70.5f),
	    		DensityUtil.dip2px(context, 24));
	    introTVParams.topMargin=DensityUtil.dip2px(context, 10);
	    introTVParams.bottomMargin=DensityUtil.dip2px(context, 10);
	    introTV.setLayoutParams(introTVParams);
	    introTV.setBackgroundDrawable(DrawableUtil.createRoundRectDrawable(context, 5.0f, skinNum, 0.0f, 0));
	    introTV.setText("任务介绍");
	    introTV.setGravity(Gravity.CENTER);
	    introTV.setTextColor(Color.WHITE);
	    introTV.setTextSize(13);
	        
	    LinearLayout imgL = new LinearLayout(context);
	    imgL.setGravity(Gravity.CENTER_HORIZONTAL);
	    imgL.setLayoutParams(new LinearLayout.LayoutParams(
	    		ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
	    introL.addView(imgL);
	        
	    // Both images share one weight-1 params object, so they split the width left after the
	    // 10dp spacer equally.
	    LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
	    		ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
	        
	    ImageView leftIV=new ImageView(context);
	    ImageView rightIV=new ImageView(context);
	      
	    leftIV.setId(101);
	    rightIV.setId(102);
	        
	    leftIV.setScaleType(ScaleType.FIT_CENTER);
	    rightIV.setScaleType(ScaleType.FIT_CENTER);
	        
	    leftIV.setLayoutParams(imageParams);
	    rightIV.setLayoutParams(imageParams);
	        
	    View view = new View(context);
	    view.setLayoutParams(new LinearLayout.LayoutParams(
	    		DensityUtil.dip2px(context, 10),ViewGroup.LayoutParams.MATCH_PARENT));
	        
	    imgL.addView(leftIV);
	    imgL.addView(view);
	    imgL.addView(rightIV);
	        
	    // Intro text with id 100, left empty.
	    TextView task3TV=new TextView(context);
	    task3TV.setId(100);
	    task3TV.setTextColor(0xff666666);
	    task3TV.setPadding(0, DensityUtil.dip2px(context, 10), 0, 0);
	    introL.addView(task3TV);
	   
	
	    /**
	    * 下的那个按钮
	    */
	    RelativeLayout out = new RelativeLayout(context);
	    out.setGravity(Gravity.CENTER);
	    out.setId(10);
	    out.setBackgroundColor(Color.TRANSPARENT);
	    RelativeLayout.LayoutParams params1 =new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 
	    		DensityUtil.dip2px(context, 60));
	    params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	    out.setLayoutParams(params1);
	
	    int padding = DensityUtil.dip2px(context, 10);
	    out.setPadding(padding, padding, padding, padding);
	    r.addView(out);
	
	    LinearLayout out2 = new LinearLayout(context);
	    out2.setLayoutParams(new RelativeLayout.LayoutParams(
	    		 ViewGroup.LayoutParams.MATCH_PARENT, 
	    		 ViewGroup.LayoutParams.MATCH_PARENT));
	    GradientDrawable d2 = new GradientDrawable();
	    d2.setColor(0xffbcbec1);
	    d2.setCornerRadius(radius);
	    out2.setBackgroundDrawable(d2);
	
	    out.addView(out2);
	
	    LinearLayout out3=new LinearLayout(context);
	    out3.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 
	    		ViewGroup.LayoutParams.MATCH_PARENT));
	    out3.setId(5);
	        
	    out3.setBackgroundDrawable(DrawableUtil.createGradientDrawable(context, ColorParser.parseColor(JhWallManager.getSkin(context)), 
	        		ColorParser.parseColor(JhWallManager.getSkin2(context)), 
	        		6.0f, 0, 0));
	    out.addView(out3);
	       
	        
	    TextView btn = new TextView(context);
	    RelativeLayout.LayoutParams mLLayout11 = new 
	        			RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
	        					ViewGroup.LayoutParams.WRAP_CONTENT);
	    mLLayout11.addRule(RelativeLayout.CENTER_IN_PARENT);
	    btn.setLayoutParams(mLLayout11);
	
	    btn.setTextColor(Color.WHITE);
	    btn.setTextSize(14);
	    // As in the other builders, a tType of 1 gives "签到" (sign in) and anything else "下载"
	    // (download).
	    if (tType == 1) {
			btn.setText("签到");
		} else {
			btn.setText("下载");
		}
	    btn.setId(6);
	    out.addView(btn);
	    return r;
	
	}
	
	/**
	 * Builds a card sized to its content. A skin-coloured band holds the framed icon, a dashed
	 * separator and the name, brief and reward lines. Below it come a "how to earn" heading, a
	 * placeholder text with id 4 and a 40dp button bar. A 40dp close area with id 7 is overlaid at
	 * the card's top right.
	 */
	@SuppressLint({"ResourceAsColor", "NewApi" })
	public static View buildTaskCard(Context context, AdJhTaskApp tApp, WallMarker wm, 
			int tType,DevApp devApp) {
		
		int mColor = ColorParser.parseColor(JhWallManager.getSkin(context));
		int mFontColor = ColorParser.parseColor(JhWallManager.getFontSkin(context));
		
		// Some sizes here multiply by the raw density instead of calling DensityUtil.dip2px.
		float density = context.getResources().getDisplayMetrics().density;
		// 5dp converted to px with the raw density, e.g. 15 px at density 3.
		float radius = 5.0f * density;
		RelativeLayout r = new RelativeLayout(context);
		r.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		
		LinearLayout mRl = new LinearLayout(context);
		// A 10dp bottom padding keeps the button bar off the card's bottom edge.
		mRl.setPadding(0, 0, 0, DensityUtil.dip2px(context, 10));
		mRl.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 
				ViewGroup.LayoutParams.WRAP_CONTENT));
		
		GradientDrawable d = new GradientDrawable();
		d.setColor(Color.WHITE);
		d.setCornerRadius(radius);
		d.setStroke((int) (float) (0.8 * density), 0xffd1d3d5);
		// The card itself is given a white rounded background from DrawableUtil.
		mRl.setBackgroundDrawable(DrawableUtil.createRoundRectDrawable(context, 5.0f, Color.WHITE, 0.0f, 0));
		mRl.setGravity(Gravity.CENTER_VERTICAL);
		mRl.setOrientation(LinearLayout.VERTICAL);
		
		r.addView(mRl);
			      
		// The band is 70dp high and the icon frame is two thirds of that. At density 3: H = 210 px
		// and mCover = (int)(210 × 2 / 3) = 140 px.
		int H = (int)(70.0f*density);
		final int mCover = (int) (H * 2.0f / 3.0f);
		
		LinearLayout mLayout = new LinearLayout(context);
		mLayout.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, H));
		mLayout.setGravity(Gravity.CENTER_VERTICAL);
		// The eight-value radii array gives radius to its first four entries and 0 to its last
		// four. The band is filled with the skin colour.
		mLayout.setBackgroundDrawable(DrawableUtil.createCornerDrawable(context,new float[]{radius, radius,
				radius, radius, 0, 0, 0, 0}, mColor, 0.0f, 0));
		
		mRl.addView(mLayout);
		
		// Square H by H column that centres the icon frame.
		LinearLayout cover = new LinearLayout(context);
		cover.setLayoutParams(new LinearLayout.LayoutParams(H, ViewGroup.LayoutParams.MATCH_PARENT));
		cover.setGravity(Gravity.CENTER);
		mLayout.addView(cover);
	
		LinearLayout.LayoutParams iconFrameParams = new LinearLayout.LayoutParams(
				mCover, mCover);
		// borderWidth serves both as the icon frame's padding and as the width of the dashed line.
		final int borderWidth = DensityUtil.dip2px(context, 2);
		// The icon frame is padded by borderWidth on every side, inside its white background with
		// its fontSkin-coloured border.
		LinearLayout iconFrame = new LinearLayout(context);
		iconFrame.setPadding(borderWidth, borderWidth, borderWidth, borderWidth);
		iconFrame.setLayoutParams(iconFrameParams);
		iconFrame.setGravity(Gravity.CENTER);
		        
		iconFrame.setBackgroundDrawable(DrawableUtil.
				createRoundRectDrawable(context, 11.0f, Color.WHITE, 2.0f, mFontColor));
		cover.addView(iconFrame);
	            
		RoundImageView appIcon = new RoundImageView(context);
		appIcon.setId(1);
		// FIT_XY stretches the icon to fill the frame's inner area, whatever its aspect ratio.
		appIcon.setScaleType(ScaleType.FIT_XY);
		appIcon.setLayoutParams(new LinearLayout.LayoutParams(
		                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		iconFrame.addView(appIcon);
			        
		ImageLoader.getInstance().displayImage(tApp.getIconUrl(), appIcon);
		
		/**
		 * 虚线区域
		 */
		View dashedLine = new View(context);
		dashedLine.setLayoutParams(new LinearLayout.LayoutParams(borderWidth, 
				ViewGroup.LayoutParams.MATCH_PARENT));
						
		InputStream uis=null;
		Bitmap immutable;
		// The stream is closed in the finally block whether or not the open or decode succeeds.
		try {
			uis = context.getAssets().open("vellator/task_xuxian.png");
			if (uis != null) {
				immutable = BitmapFactory.decodeStream(uis);
                if(immutable != null)
                {
                	BitmapDrawable drawable = new BitmapDrawable(immutable);
            		dashedLine.setBackgroundDrawable(drawable);
                }   
               
             }
			
			
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			if(uis!=null){
				try {
					uis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}		
		mLayout.addView(dashedLine);

		// The text column takes the rest of the band, with a 12dp left indent from the separator.
		LinearLayout mRightPar = new LinearLayout(context);
		mRightPar.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 
				ViewGroup.LayoutParams.MATCH_PARENT));
		mRightPar.setGravity(Gravity.CENTER_VERTICAL);
		mRightPar.setOrientation(LinearLayout.VERTICAL);
		final int left = DensityUtil.dip2px(context, 12);
		mRightPar.setPadding(left, 0, 0, 0);
		
		mLayout.addView(mRightPar);
		
		LinearLayout.LayoutParams params3=new LinearLayout.LayoutParams(
		ViewGroup.LayoutParams.WRAP_CONTENT, 
		ViewGroup.LayoutParams.WRAP_CONTENT);
		
		// Name (id 2), brief (id 3) and reward (id 311) are all white so they read on the
		// skin-coloured band.
		TextView item1 = new TextView(context);
		item1.setLayoutParams(params3);
		item1.setId(2);
		item1.setText(tApp.getName());
		item1.setTextSize(17);
		/**
		 * 应用名称颜色
		 */
		item1.setTextColor(Color.WHITE);
		
		LinearLayout.LayoutParams params4=new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params4.topMargin = DensityUtil.dip2px(context, 4);
		
		TextView item2 = new TextView(context);
		item2.setLayoutParams(params4);
		item2.setTextSize(12);
		item2.setId(3);
		/**
		 * 简要描述颜色
		 */
		item2.setTextColor(Color.WHITE);
		item2.setText(tApp.getBrief());
		
		LinearLayout.LayoutParams params2=new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params2.setMargins(0, DensityUtil.dip2px(context, 3), 0, 0);
		TextView tv = new TextView(context);
		tv.setLayoutParams(params2);
		tv.setTextSize(12);
		tv.setId(311);
		/**
		 * 赏金字体颜色
		 */
		tv.setTextColor(Color.WHITE);
		// Example for tType 0 with total 100 > install 30, point 10, task type 14 and deep reward
		// 60: "安装30u 签到10u 深度60u" (install, sign-in, deep). If the total does not exceed the
		// install points, only "安装可获得 " (install to earn) plus the install amount is shown. Other
		// tTypes show "继续体验可获得 " (keep using to earn) plus getPoint().
		if (tType == 0) {
			if (tApp.getTotalPoint() > tApp.getInstallPoint()) {
				tv.setText("安装");
				String tvalue =  AmountFormatter.format(tApp.getInstallPoint());
				// The SpannableStrings in this block carry no spans, so the text stays white.
				SpannableString ss = new SpannableString(String.format("%s%s",tvalue,devApp.getUnit()));
				tv.append(ss);
				
				// The sign-in part is appended only when the task has a positive point value.
				if (tApp.getPoint() > 0) {
					tv.append(" 签到");
					String tvalueSign = AmountFormatter.format(tApp.getPoint())+ devApp.getUnit();
					SpannableString ss2 = new SpannableString(tvalueSign);
					tv.append(ss2);
				}
				
				// The && ensures getDetail() is only called for task type 14, as in the detail
				// page.
				if(tApp.getChannelType() == 14 && tApp.getDetail().getDeepReward() > 0){
					tv.append(" 深度");
					String tvalueDeep = AmountFormatter.format(tApp.getDetail().getDeepReward())+ devApp.getUnit();
					SpannableString ss3 = new SpannableString(tvalueDeep);
					tv.append(ss3);
				}
				
			} else {
				tv.setText("安装可获得 ");
				String tvalue = AmountFormatter.format(tApp.getInstallPoint());
				SpannableString ss = new SpannableString(String.format("%s%s",tvalue,
						devApp.getUnit()));
				tv.append(ss);
			}
		} else {
			
			tv.setText("继续体验可获得 ");
			String tvalue = AmountFormatter.format(tApp.getPoint());
			SpannableString ss = new SpannableString(String.format( "%s%s",tvalue,
					devApp.getUnit()));
			tv.append(ss);
		}
		
		mRightPar.addView(item1);
		mRightPar.addView(item2);
		mRightPar.addView(tv);

		// The heading "如何赚钱：" (how to earn) sits below the band, inset 10dp from both sides and
		// 15dp from the band.
		TextView item3 = new TextView(context);
		LinearLayout.LayoutParams item3Params=new LinearLayout.LayoutParams(
				 ViewGroup.LayoutParams.MATCH_PARENT,
				 ViewGroup.LayoutParams.WRAP_CONTENT);
		item3Params.setMargins((int) (10.0f * density), 
				(int) (15.0f * density), (int) (10.0f * density), 0);
		item3.setLayoutParams(item3Params);
		item3.setTextSize(14);
		item3.setTextColor(0xff3b3b3b);
		item3.setId(114);
		item3.setText("如何赚钱：");
		mRl.addView(item3);

		// Placeholder with id 4 showing "加载中..." (loading...). It uses 5dp extra line spacing and
		// a multiplier of 1.
		TextView item4=new TextView(context);
		LinearLayout.LayoutParams item4Params=new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		item4Params.setMargins((int) (10.0f * density), DensityUtil.dip2px(context, 4), 
				(int) (10.0f * density), DensityUtil.dip2px(context, 10));
		item4.setLayoutParams(item4Params);
		item4.setTextSize(14);
		item4.setLineSpacing(DensityUtil.dip2px(context, 
			5), 1);
			
			item4.setTextColor(0xff3b3b3b);
			item4.setId(4);
				
			item4.setText("加载中...");
		
		mRl.addView(item4);

		// The button bar is 40dp high and placed in the card's column, not pinned to a parent edge
		// as on the detail pages. It keeps the same layer ids 10, 5 and 6.
		RelativeLayout out = new RelativeLayout(context);
		out.setGravity(Gravity.CENTER);
		out.setId(10);
		out.setBackgroundColor(Color.TRANSPARENT);
		out.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, (int) (40.0f * density)));

		int paddingbutton = (int) (10.0f * density);
		out.setPadding(paddingbutton, 0, paddingbutton, 0);
		mRl.addView(out);
			
		LinearLayout mIn = new LinearLayout(context);
		mIn.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 
				ViewGroup.LayoutParams.MATCH_PARENT));
		// Gray rounded layer under mInLayout, using the card's 5dp radius.
		GradientDrawable d2 = new GradientDrawable();
		d2.setColor(0xffbcbec1);
		d2.setCornerRadius(radius);
		mIn.setBackgroundDrawable(d2);
			
		out.addView(mIn);
			
		LinearLayout mInLayout=new LinearLayout(context);
		mInLayout.setLayoutParams(new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		mInLayout.setId(5);
			
		mInLayout.setBackgroundDrawable(DrawableUtil.createGradientDrawable(context,ColorParser.parseColor(JhWallManager.getSkin(context)),  
						ColorParser.parseColor(JhWallManager.getSkin2(context)), 5.0f, 0, 0));
		out.addView(mInLayout);

		TextView btn = new TextView(context);
		RelativeLayout.LayoutParams mLLayout11 = new 
			RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		mLLayout11.addRule(RelativeLayout.CENTER_IN_PARENT);
		btn.setLayoutParams(mLLayout11);

		btn.setTextColor(Color.WHITE);
		btn.setTextSize(14);
		// A tType of 1 gives "签到" (sign in). Any other value gives "下载" (download).
		if (tType == 1) {
			btn.setText("签到");
		} else {
			btn.setText("下载");
		}
		
		btn.setId(6);
		out.addView(btn);
			
		// Close hit area, 40dp square, at the root's top right with id 7. It is added after the
		// card body, so it is drawn over the card's corner.
		RelativeLayout mRLClose = new RelativeLayout(context);
		RelativeLayout.LayoutParams mRLCloseParams =new RelativeLayout.LayoutParams(
				(int) (40 * context.getResources().getDisplayMetrics().density),
				(int) (40 * context.getResources().getDisplayMetrics().density));
		mRLCloseParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		
		mRLClose.setLayoutParams(mRLCloseParams);
		mRLClose.setId(7);
		r.addView(mRLClose);
		
		ImageView iv = new ImageView(context);
			
		iv.setScaleType(ScaleType.FIT_XY);
		// The visible icon is 17dp, inset 7dp from the top and right, inside the larger 40dp touch
		// area.
		RelativeLayout.LayoutParams closeParams =new 
		RelativeLayout.LayoutParams(
				(int) (17 * context.getResources().getDisplayMetrics().density),
				(int) (17 * context.getResources().getDisplayMetrics().density));
		closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		
		closeParams.rightMargin=DensityUtil.dip2px(context, 7);
		closeParams.topMargin=DensityUtil.dip2px(context, 7);
		iv.setLayoutParams(closeParams);
		// Declared outside the try so the finally block can close it. It stays null when the
		// cached bitmap is used, so nothing is closed on that path.
		InputStream is = null;
		mRLClose.addView(iv);
		
		try {
			// 关闭图标只解码一次，之后复用缓存
			if(closeIconCache != null && !closeIconCache.isRecycled()){
				iv.setImageBitmap(closeIconCache);
			}else{
				// Runs on the first card, or after the cached bitmap has been recycled. A failed
				// decode leaves closeIconCache null, so the next card tries again.
				Logger.log("create cache");
				is = context.getAssets().open("vellator/icon_close_taskapp.png");
				if (is != null) {
					closeIconCache = BitmapFactory.decodeStream(is);
	                if(closeIconCache != null)
	                {
	                	iv.setImageBitmap(closeIconCache);
	                }   
	               
	             }
			}
			} catch (IOException e) {
				e.printStackTrace();
			}finally{
				if(is!=null){
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		// The returned card wraps its content height. Its close area and button carry fixed ids
		// but no listeners.
		return r;
	}

}
