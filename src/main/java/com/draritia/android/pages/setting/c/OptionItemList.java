/*
 * Builds the rows of the settings list from an Options snapshot and updates single rows when a
 * setting changes. The constructor adds rows in a fixed order, keyed by type: 1 swipe toggle, 2
 * theme, 0 spacer, 3 where-can-show, 4 trigger area, 0 spacer, then 5 to 8 for the Facebook, like,
 * feedback and about entries. refreshItem repeats the constructor's icon and subtitle rules for
 * one type, against the same list that getItems hands out.
 */
package com.draritia.android.pages.setting.c;

import android.content.Context;

import com.draritia.android.R;

import java.util.ArrayList;
import java.util.Iterator;

public final class OptionItemList {
	/**
	 * Used to resolve string resources in both the constructor and refreshItem.
	 */
	Context context = null;
	private ArrayList<OptionItem> items = new ArrayList<OptionItem>();

	public OptionItemList(Context context, Options options) {
		this.context = context;
		
		OptionItem enableSwipeItem = new OptionItem();
		enableSwipeItem.type = 1;
		enableSwipeItem.iconRes = R.drawable.option_icon_enable_swipe;
		// Labels come from the context's resources, so they follow the device locale.
		enableSwipeItem.title = this.context.getResources().getString(R.string.option_enable_swipe_name);
		if (options.enableSwipe)
			enableSwipeItem.stateIcon = R.drawable.option_app_on;
		else
			enableSwipeItem.stateIcon = R.drawable.option_app_off;
		this.items.add(enableSwipeItem);

		OptionItem themeItem = new OptionItem();
		themeItem.type = 2;
		themeItem.iconRes = R.drawable.option_icon_theme;
		themeItem.title = this.context.getResources().getString(R.string.option_themes_name);

		// Theme values 2 to 6 map to named colours. Any other value, including the stored default
		// 0 and the Options default 1, shows the default theme name.
		int theme = R.string.theme_default;
		switch (options.theme)
		{
		case 2:
			theme = R.string.theme_yellow;
			break;
		case 3:
			theme = R.string.theme_white;
			break;
		case 4:
			theme = R.string.theme_red;
			break;
		case 5:
			theme = R.string.theme_green;
			break;
		case 6:
			theme = R.string.theme_blue;
			break;
		default:
			break;
		}
		themeItem.subtitle = this.context.getResources().getString(theme);
		this.items.add(themeItem);

		// Spacer rows have type 0 and no icon, title or subtitle.
		OptionItem spaceItem = new OptionItem();
		spaceItem.type = 0;
		this.items.add(spaceItem);

		OptionItem whereCanShowItem = new OptionItem();
		whereCanShowItem.type = 3;
		whereCanShowItem.iconRes = R.drawable.option_icon_where_can_show;
		whereCanShowItem.title = this.context.getResources().getString(R.string.option_where_can_show_name);
		String showGrade = "";
		// Modes 1 to 3 pick a label; any other mode leaves the subtitle empty.
		if (options.whereCanShow.mode == 1)
			showGrade = this.context.getResources().getString(R.string.option_launcher_only);
		else if (options.whereCanShow.mode == 2)
			showGrade = this.context.getResources().getString(R.string.option_launcher_and_nonfull_screen_apps);
		else if (options.whereCanShow.mode == 3)
			showGrade = this.context.getResources().getString(R.string.option_launcher_and_all_apps);
		whereCanShowItem.subtitle = showGrade;
		this.items.add(whereCanShowItem);

		OptionItem triggerAreaItem = new OptionItem();
		triggerAreaItem.type = 4;
		triggerAreaItem.iconRes = R.drawable.option_icon_trigger_position;
		triggerAreaItem.title = this.context.getResources().getString(R.string.option_trigger_area_name);

		String triggerArea = "";

		// Enabled positions are joined with commas in the fixed order bottom left, bottom right,
		// middle left, middle right. For example, only bottomRight and middleRight gives "<bottom
		// right>,<middle right>".
		if (options.triggerPosition.bottomLeft) {
			triggerArea = this.context.getResources().getString(R.string.option_trigger_bottom_left);
		}
		if (options.triggerPosition.bottomRight) {
			if (!triggerArea.equals("")) {
				triggerArea = triggerArea + ",";
			}
			triggerArea = triggerArea + this.context.getResources().getString(R.string.option_trigger_bottom_right);
		}
		if (options.triggerPosition.middleLeft) {
			if (!triggerArea.equals("")) {
				triggerArea = triggerArea + ",";
			}
			triggerArea = triggerArea + this.context.getResources().getString(R.string.option_trigger_middle_left);
		}
		if (options.triggerPosition.middleRight) {
			if (!triggerArea.equals("")) {
				triggerArea = triggerArea + ",";
			}
			triggerArea = triggerArea + this.context.getResources().getString(R.string.option_trigger_middle_right);
		}
		// With no position enabled, the subtitle is left null here, whereas refreshItem sets it to
		// an empty string.
		if (!triggerArea.equals("")) {
			triggerAreaItem.subtitle = triggerArea;
		}
		this.items.add(triggerAreaItem);

		OptionItem spaceItem2 = new OptionItem();
		spaceItem2.type = 0;
		this.items.add(spaceItem2);

		// Rows 5 to 8 carry only fixed text and icons, so refreshItem leaves them unchanged.
		OptionItem facebookItem = new OptionItem();
		facebookItem.type = 5;
		facebookItem.iconRes = R.drawable.option_icon_facebook;
		facebookItem.title = this.context.getResources().getString(R.string.option_facebook_name);
		this.items.add(facebookItem);

		OptionItem likeBtnItem = new OptionItem();
		likeBtnItem.type = 6;
		likeBtnItem.iconRes = R.drawable.option_icon_like;
		likeBtnItem.title = this.context.getResources().getString(R.string.option_like_name);
		likeBtnItem.subtitle = this.context.getResources().getString(R.string.option_like_tips);
		this.items.add(likeBtnItem);

		OptionItem feedbackItem = new OptionItem();
		feedbackItem.type = 7;
		feedbackItem.iconRes = R.drawable.option_icon_feedback;
		feedbackItem.title = this.context.getResources().getString(R.string.option_feedback_name);
		this.items.add(feedbackItem);

		OptionItem aboutItem = new OptionItem();
		aboutItem.type = 8;
		aboutItem.iconRes = R.drawable.option_about;
		aboutItem.title = this.context.getResources().getString(R.string.option_about_name);
		this.items.add(aboutItem);
	}

	/**
	 * Returns the live list, so rows changed by refreshItem are seen through a reference obtained
	 * earlier.
	 */
	public final ArrayList<OptionItem> getItems() {
		return this.items;
	}

	/**
	 * Only types 1 to 4 have a branch below; other types, including ones with no matching row,
	 * change nothing.
	 */
	public final void refreshItem(int type, Options options) {
		// the last item of the given type is the one refreshed
		OptionItem changedItem = null;
		Iterator<OptionItem> itemIterator = this.items.iterator();
		while (itemIterator.hasNext()) {
			OptionItem item = itemIterator.next();
			// item.type is unboxed here. Every row the constructor adds has a type set, so the
			// unboxing does not meet null for them.
			if (item.type == type) {
				changedItem = item;
			}
		}

		if (changedItem != null) {
			// Checks the type argument rather than the row's type; the two are equal once a row
			// has matched.
			if (type == 1) {
				if (options.enableSwipe)
					changedItem.stateIcon = R.drawable.option_app_on;
				else
					changedItem.stateIcon = R.drawable.option_app_off;
			}
			// Same theme mapping as the constructor; keep the two switches in step when adding
			// themes.
			if (changedItem.type == 2) {
				int currentTheme = R.string.theme_default;
				switch (options.theme)
				{
				case 2:
					currentTheme = R.string.theme_yellow;
					break;
				case 3:
					currentTheme = R.string.theme_white;
					break;
				case 4:
					currentTheme = R.string.theme_red;
					break;
				case 5:
					currentTheme = R.string.theme_green;
					break;
				case 6:
					currentTheme = R.string.theme_blue;
					break;
				default:
					break;
				}
				changedItem.subtitle = this.context.getResources().getString(currentTheme);
			}
			if (changedItem.type == 3) {
				String showGrade = "";
				if (options.whereCanShow.mode == 1)
					showGrade = this.context.getResources().getString(R.string.option_launcher_only);
				else if (options.whereCanShow.mode == 2)
					showGrade = this.context.getResources().getString(R.string.option_launcher_and_nonfull_screen_apps);
				else if (options.whereCanShow.mode == 3)
					showGrade = this.context.getResources().getString(R.string.option_launcher_and_all_apps);
				changedItem.subtitle = showGrade;
			}
			// Same comma joining as the constructor, but an empty result is stored as "" rather
			// than skipped.
			if (changedItem.type == 4) {
				String triggerArea = "";

				if (options.triggerPosition.bottomLeft) {
					triggerArea = this.context.getResources().getString(R.string.option_trigger_bottom_left);
				}
				if (options.triggerPosition.bottomRight) {
					if (!triggerArea.equals("")) {
						triggerArea = triggerArea + ",";
					}
					triggerArea = triggerArea + this.context.getResources().getString(R.string.option_trigger_bottom_right);
				}
				if (options.triggerPosition.middleLeft) {
					if (!triggerArea.equals("")) {
						triggerArea = triggerArea + ",";
					}
					triggerArea = triggerArea + this.context.getResources().getString(R.string.option_trigger_middle_left);
				}
				if (options.triggerPosition.middleRight) {
					if (!triggerArea.equals("")) {
						triggerArea = triggerArea + ",";
					}
					triggerArea = triggerArea + this.context.getResources().getString(R.string.option_trigger_middle_right);
				}
				changedItem.subtitle = triggerArea;
			}
		}
	}
}
