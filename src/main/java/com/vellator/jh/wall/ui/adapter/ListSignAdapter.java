/*
 * Feeds an expandable list in which each group is an AdJhSignGroup for one date and each child is
 * one AdJhTaskApp from that group's list. Every row view is built in code: group rows inline in
 * getGroupView and child rows by createChildView. Each row is reused through a ViewHolder kept in
 * the view's tag, and child widgets are found again by the fixed ids declared at the bottom. A
 * group title combines the group's date, its weekday and its summed points. A child row shows an
 * icon, a name, a shortened tip and the point amount coloured by task state, with the unit text
 * taken from devApp.
 */
package com.vellator.jh.wall.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellator.jh.wall.entity.AdJhSignGroup;
import com.vellator.jh.wall.entity.AdJhTaskApp;
import com.vellator.jh.wall.entity.DevApp;
import com.vellator.jh.wall.entity.type.AdJhTaskState;
import com.vellator.jh.wall.manager.JhWallManager;
import com.vellator.jh.wall.ui.SignWallView;
import com.vellator.jh.wall.ui.ext.image.RoundImageView;
import com.vellator.jh.wall.util.ColorParser;
import com.vellator.jh.wall.util.DensityUtil;
import com.vellator.jh.wall.util.AmountFormatter;
import com.vellator.jh.wall.util.Logger;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 签约分组适配器
 * 
 */
public class ListSignAdapter extends BaseExpandableListAdapter {
	/**
	 * Used to build every view and to convert dp sizes to pixels.
	 */
	private Context context;

	/**
	 * Read directly by every count and lookup method, so a caller that changes it must notify the
	 * list that the data changed.
	 */
	public List<AdJhSignGroup> listGroup;

	/**
	 * Skin colour string, read once in the constructor and used for the points of running tasks.
	 */
	private String skin;
	DevApp devApp;

	/**
	 * devApp must be non-null, because both row builders read its unit.
	 */
	public ListSignAdapter(SignWallView signWallView, List<AdJhSignGroup> listGroup, Context context, DevApp devApp) {
		this.mSignWallView = signWallView;
		this.listGroup = listGroup;
		this.skin = JhWallManager.getSkin(context);
		this.context = context;
		this.devApp = devApp;
	}

	public Object getChild(int groupPosition, int childPosition) {
		return listGroup.get(groupPosition).getList().get(childPosition);
	}

	/**
	 * Ids are plain positions, which matches hasStableIds returning false.
	 */
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public int getChildrenCount(int groupPosition) {
		return listGroup.get(groupPosition).getList().size();
	}

	public Object getGroup(int groupPosition) {
		return listGroup.get(groupPosition);
	}

	public int getGroupCount() {
		return listGroup.size();
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

		AdJhSignGroup adJhSignGroup = listGroup.get(groupPosition);
		if (adJhSignGroup != null) {
			ViewHolder holder = null;
			// On first use the group row is built as a grey 10dp spacer above a white 35dp title
			// bar; the bar holds the date text and a 1dp divider placed at 34dp, its bottom edge.
			if (convertView == null) {
				holder = new ViewHolder();
				AbsListView.LayoutParams linearLayoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				LinearLayout pLayout = new LinearLayout(context);
				convertView = pLayout;
				pLayout.setOrientation(LinearLayout.VERTICAL);
				pLayout.setLayoutParams(linearLayoutParams);

				RelativeLayout grouptTitleLayout = new RelativeLayout(context);
				RelativeLayout.LayoutParams grouptTitleLayoutParams = new RelativeLayout.LayoutParams(
						android.view.ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 35));
				grouptTitleLayoutParams.setMargins(DensityUtil.dip2px(context, 0),
						0, DensityUtil.dip2px(context, 0),
						DensityUtil.dip2px(context, 0));
				grouptTitleLayout.setLayoutParams(grouptTitleLayoutParams);
				grouptTitleLayout.setBackgroundColor(ColorParser
						.parseColor("#FFFFFF"));

				RelativeLayout grouptHeaderLayout = new RelativeLayout(context);
				RelativeLayout.LayoutParams grouptHeaderLayoutParams = new RelativeLayout.LayoutParams(
						android.view.ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 10));
				grouptHeaderLayoutParams.setMargins(DensityUtil.dip2px(context, 0),
						0, DensityUtil.dip2px(context, 0),
						DensityUtil.dip2px(context, 0));
				grouptHeaderLayout.setLayoutParams(grouptHeaderLayoutParams);
				grouptHeaderLayout.setBackgroundColor(ColorParser.parseColor("#f5f5f5"));

				// 日期
				TextView title = new TextView(context);
				// Placeholder text that is replaced on every bind below.
				title.setText("2015-01-01");
				title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
				title.setSingleLine(true);// 设置标题一行显示
				title.setTextColor(ColorParser.parseColor("#999999"));
				title.setGravity(Gravity.LEFT);
				RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams(
						android.view.ViewGroup.LayoutParams.MATCH_PARENT,
						android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
				titleLayoutParams.setMargins(DensityUtil.dip2px(context, 10), DensityUtil.dip2px(context, 10),
						0, 0);
				title.setLayoutParams(titleLayoutParams);

				// 线
				View line = new View(context);
				RelativeLayout.LayoutParams lineLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						DensityUtil.dip2px(context, 1));
				lineLayoutParams.setMargins(0, DensityUtil.dip2px(context, 34), 0, 0);
				line.setLayoutParams(lineLayoutParams);
				line.setBackgroundColor(ColorParser.parseColor("#F3F3F3"));

				grouptTitleLayout.addView(title);
				grouptTitleLayout.addView(line);

				pLayout.addView(grouptHeaderLayout);
				pLayout.addView(grouptTitleLayout);

				holder.titleText = title;
				holder.headerLayout = grouptHeaderLayout;
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The spacer is hidden for the first group so the list starts flush; visibility is set
			// on every bind because the row may be recycled from another group.
			if (adJhSignGroup.isFirst()) {
				holder.headerLayout.setVisibility(View.GONE);
			} else {
				holder.headerLayout.setVisibility(View.VISIBLE);
			}

			Date d = null;
			try {
				// dateYYYY parses the group date as yyyy-MM-dd; if parsing fails, dateStr stays
				// empty and the title shows empty parentheses.
				if (dateYYYY != null) {
					d = dateYYYY.parse(adJhSignGroup.getDate());
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
			String dateStr = "";
			if (d != null) {
				// EEEE gives the full weekday name in the default locale.
				dateStr = dateFm.format(d);
			}
			String group_desc_date = "送 %s%s";
			// The title reads: the raw date, the weekday in parentheses, then 合计 followed by 送,
			// the formatted sum and the unit.
			group_desc_date=String.format(group_desc_date, AmountFormatter.format(adJhSignGroup.getSumPoint()),devApp.getUnit());
			holder.titleText.setText(String.format("%s(%s) 合计%s", adJhSignGroup.getDate(), dateStr,
					group_desc_date));

		}
		return convertView;
	}

	/**
	 * Shared by group and child rows: group rows fill titleText and headerLayout, while child rows
	 * fill titleText and the other three widgets.
	 */
	private class ViewHolder {
		TextView titleText;
		TextView signText, pointText;
		ImageView iconView;
		RelativeLayout headerLayout;
	}

	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		AdJhTaskApp adJhTaskApp = (AdJhTaskApp) listGroup.get(groupPosition).getList().get(childPosition);
		ViewHolder holder = null;
		// A new child row is built, and its widgets are looked up once by the ids set in
		// createChildView; recycled rows reuse the holder from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = createChildView();
			holder.iconView = (ImageView) convertView.findViewById(iconId);
			holder.titleText = (TextView) convertView.findViewById(titleId);
			holder.signText = (TextView) convertView.findViewById(signViewId);
			holder.pointText = (TextView) convertView.findViewById(pointId);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		String pointString = adJhTaskApp.getSetupTips();
		// Removes the prefix 此任务当前可做( and every ), then cuts the rest to 14 characters plus "...";
		// e.g. a 20-character remainder shows its first 14 characters and the ellipsis.
		String pointInfo = pointString.replace("此任务当前可做(", "").replace(")", "");
		int len = 14;
		if (pointInfo.length() > len) {
			holder.pointText.setText(pointInfo.substring(0, len) + "...");
		} else {
			holder.pointText.setText(pointInfo);
		}
		holder.titleText.setText(adJhTaskApp.getName());
		String point = "+" + AmountFormatter.format(adJhTaskApp.getPoint());
		
		String adType = "";
		// In debug builds a short channel tag is appended after the unit; unknown channel types
		// add nothing.
		if (Logger.debug) {
			if (adJhTaskApp.getChannelType() == 11) {
				adType = "(dl)";
			} else if (adJhTaskApp.getChannelType() == 12) {
				adType = "(dm)";
			} else if (adJhTaskApp.getChannelType() == 13) {
				adType = "(ym)";
			} else if (adJhTaskApp.getChannelType() == 14) {
				adType = "(wj)";
			} else if (adJhTaskApp.getChannelType() == 17) {
				adType = "(mz)";
			} else if (adJhTaskApp.getChannelType() == 18) {
				adType = "(lyq)";
			}
		}
		holder.signText.setText(point+devApp.getUnit()+adType);

		// Not-started and unknown states are grey, running uses the skin colour, and finished is
		// reddish and replaces the point text with 已完成; text and colour are set on every bind, so
		// recycled rows keep no earlier state.
		if (adJhTaskApp.getState() == AdJhTaskState.STATE_NOT_STARTED) {
			int color = ColorParser.parseColor("#9A9A9A");
			holder.signText.setTextColor(color);
		} else if (adJhTaskApp.getState() == AdJhTaskState.STATE_RUNNING) {
			int color = ColorParser.parseColor(skin);
			holder.signText.setTextColor(color);
		} else if (adJhTaskApp.getState() == AdJhTaskState.STATE_FINISHED) {
			int color = ColorParser.parseColor("#FF7777");
			holder.signText.setTextColor(color);
			holder.signText.setText("已完成");
		} else {
			int color = ColorParser.parseColor("#9A9A9A");
			holder.signText.setTextColor(color);
		}

		// ImageLoader loads the icon asynchronously into the row's ImageView.
		ImageLoader.getInstance().displayImage(adJhTaskApp.getIconUrl(), holder.iconView);
		return convertView;
	}

	public boolean hasStableIds() {
		return false;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Builds one 60dp child row with a square left cell that centres a 40dp round icon, a middle
	 * column offset by the row height with the name above the tip, and a point label pinned right
	 * and vertically centred with a 10dp margin.
	 */
	private LinearLayout createChildView() {
		AbsListView.LayoutParams linearLayoutParams = new AbsListView.LayoutParams(
				android.view.ViewGroup.LayoutParams.FILL_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		LinearLayout chideLayout = new LinearLayout(context);
		chideLayout.setOrientation(LinearLayout.VERTICAL);
		chideLayout.setLayoutParams(linearLayoutParams);

		// 行高
		int rowH = DensityUtil.dip2px(context, 60);
		// 一行
		RelativeLayout itemRelative = new RelativeLayout(context);
		LinearLayout.LayoutParams itemLinearLayoutParams = new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT, rowH);
		itemRelative.setLayoutParams(itemLinearLayoutParams);
		itemRelative.setBackgroundColor(ColorParser.parseColor("#FFFFFF"));

		// 1,左边
		LinearLayout leftlayout = new LinearLayout(context);
		leftlayout.setLayoutParams(new RelativeLayout.LayoutParams(rowH, rowH));
		leftlayout.setGravity(Gravity.CENTER);
		itemRelative.addView(leftlayout);
		LinearLayout.LayoutParams iconLayoutParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(
				context, 40), DensityUtil.dip2px(context,
				40));
		iconLayoutParams.gravity = Gravity.CENTER;
		RoundImageView iconView = new RoundImageView(context);
		// getChildView finds the icon by this id; the title, tip and point widgets below get
		// titleId, pointId and signViewId in the same way.
		iconView.setId(iconId);
		iconView.setLayoutParams(iconLayoutParams);
		leftlayout.addView(iconView);

		// 2,中间2行文字
		LinearLayout centerGroup = new LinearLayout(context);
		RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT, rowH);
		layoutParams2.leftMargin = rowH;
		centerGroup.setLayoutParams(layoutParams2);
		centerGroup.setGravity(Gravity.CENTER_VERTICAL);
		centerGroup.setOrientation(LinearLayout.VERTICAL);

		itemRelative.addView(centerGroup);
		TextView title = new TextView(context);
		title.setText("");
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, JhWallManager.getFontSize());
		title.setTextColor(ColorParser.parseColor("#000000"));
		title.setGravity(Gravity.CENTER);
		title.setId(titleId);
		android.widget.LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		title.setLayoutParams(titleLayoutParams);
		centerGroup.addView(title);

		LinearLayout descLayout = new LinearLayout(context);
		android.widget.LinearLayout.LayoutParams descLayoutParams = new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		descLayout.setLayoutParams(descLayoutParams);
		centerGroup.addView(descLayout);

		TextView desc = new TextView(context);
		desc.setText("安装可获得");
		desc.setId(pointId);
		desc.setTextSize(TypedValue.COMPLEX_UNIT_SP, JhWallManager.getFontSize() - 1);
		// Keeps the tip on one line of about 14 ems, in line with the 14-character cut in
		// getChildView.
		desc.setMaxEms(14);
		desc.setSingleLine(true);// 设置标题一行显示
		desc.setTextColor(ColorParser.parseColor("#999999"));
		desc.setGravity(Gravity.LEFT);
		android.widget.LinearLayout.LayoutParams descLayoutParams2 = new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		desc.setLayoutParams(descLayoutParams2);
		descLayout.addView(desc);

		// 线
		View line = new View(context);
		RelativeLayout.LayoutParams lineLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				
				DensityUtil.dip2px(context, 1));
		// A top margin of the row height minus 0.8dp places the 1dp divider at the row's bottom
		// edge.
		lineLayoutParams.setMargins(0, rowH - DensityUtil.dip2px(context, 0.8f), 0, 0);
		line.setLayoutParams(lineLayoutParams);
		line.setBackgroundColor(ColorParser.parseColor("#F3F3F3"));

		// 3,右边
		TextView point = new TextView(context);
		// Loads the point font from the app assets each time a child row is created, so
		// fonts/impact.ttf must exist there.
		point.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/impact.ttf"));
		point.setTextSize(TypedValue.COMPLEX_UNIT_SP, JhWallManager.getFontSize() - 1);
		point.setTextColor(ColorParser.parseColor(JhWallManager.getFontSkin(context)));
		point.setGravity(Gravity.CENTER);
		point.setId(signViewId);
		RelativeLayout.LayoutParams pointLayoutParams = new RelativeLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				DensityUtil.dip2px(context, 36));
		pointLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		pointLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		pointLayoutParams.setMargins(0, 0, DensityUtil.dip2px(context, 10),
				0);
		point.setLayoutParams(pointLayoutParams);
		itemRelative.addView(point);

		// The divider is added last, so it draws over the row's other children.
		itemRelative.addView(line);
		chideLayout.addView(itemRelative);
		return chideLayout;
	}

	/**
	 * Fixed ids that link the widgets made in createChildView to the lookups in getChildView; they
	 * must stay distinct within a row.
	 */
	public static final int titleId = 10022;
	public static final int iconId = 10021;
	public static final int pointId = 10024;
	public static final int signViewId = 10025;
	public static final int appSizeId = 10023;

	/**
	 * Per-adapter date formats used by getGroupView: the first parses group dates and the second
	 * prints weekday names.
	 */
	SimpleDateFormat dateYYYY = new SimpleDateFormat("yyyy-MM-dd");
	SimpleDateFormat dateFm = new SimpleDateFormat("EEEE");

	int tempIndex = 0;

	SignWallView mSignWallView;

}
