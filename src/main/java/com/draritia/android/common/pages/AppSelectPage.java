/*
 * Dialog page that shows a grid of AppItem entries and reports which ones the user selected.
 * populate fills four table rows from an internal map and tags each inflated cell with its
 * AppItem. Tapping a cell flips that item's selected flag and indicator, and OK passes the
 * selected items to the SelectionListener. Selection state lives in the AppItem objects
 * themselves, which the caller's map and this page share.
 */
package com.draritia.android.common.pages;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.draritia.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.solrilor.android.lib.paginize.Page;
import net.solrilor.android.lib.paginize.PageActivity;
import net.solrilor.android.lib.paginize.annotation.InjectView;
import net.solrilor.android.lib.paginize.annotation.PageLayout;

@PageLayout(R.layout.app_select_page)
public final class AppSelectPage extends Page implements View.OnClickListener 
{
    @InjectView(value = R.id.btn_select_app_cancel, listenerTypes = View.OnClickListener.class)
	private Button cancelButton;
	
	@InjectView(R.id.tv_select_app_title)
	private TextView titleView;
	
	@InjectView(value = R.id.btn_select_app_ok, listenerTypes = View.OnClickListener.class)
	private Button okButton;
	
	@InjectView(R.id.tr_apps_row_1)
	private TableRow row1;
	
	@InjectView(R.id.tr_apps_row_2)
	private TableRow row2;
	
	@InjectView(R.id.tr_apps_row_3)
	private TableRow row3;
	
	@InjectView(R.id.tr_apps_row_4)
	private TableRow row4;


	/**
	 * Holds the same AppItem references as the map given to setItems, so toggles change the
	 * caller's objects.
	 */
	HashMap<String, AppItem> items = new HashMap<String, AppItem>();
	
	SelectionListener listener;

	public AppSelectPage(PageActivity activity, int titleRes, HashMap<String, AppItem> items) 
	{
		super(activity);
		setType(Page.TYPE.TYPE_DIALOG);
		
		// swallow touches so they don't reach the pages below the dialog
		getView().setOnTouchListener(new AppSelectTouchListener(this));
		titleView.setText(titleRes);
		
		// Passing null clears the rows and the map, so the grid stays empty until setItems is
		// called.
		populate(null);
	}
	
	public final void setItems(HashMap<String, AppItem> items)
	{
		populate(items);
	}
	
	private void populate(HashMap<String, AppItem> items)
	{
		
		// The rows are cleared first so that repeated calls do not pile old cells next to new
		// ones.
		row1.removeAllViews();
		row2.removeAllViews();
		row3.removeAllViews();
		row4.removeAllViews();
		
		if (this.items != null) 
		{
			this.items.clear();
		}
		
		if (items != null && !items.isEmpty()) 
		{
			
			this.items.putAll(items);
		}
		
		if (!this.items.isEmpty()) 
		{
			int idx = 0;
			
			// HashMap iteration order decides where each item is placed, not the order the caller
			// inserted the items.
			for (AppItem app : this.items.values()) 
			{
				
				// four items per row, four rows
				TableRow appContainer = null;
				
				// idx%16 wraps after 16 items: for example, idx 5 goes to row2, and idx 17 goes
				// back to row1 beside idx 1.
				if (idx%16 >= 0 && idx%16 <= 3)
				{
					appContainer = row1;
				}
				
				if (idx%16 >= 4 && idx%16 <= 7)
				{
					appContainer = row2;
				}
				
				if (idx%16 >= 8 && idx%16 <= 11)
				{
					appContainer = row3;
				}
				
				if (idx%16 >= 12 && idx%16 <= 15)
				{
					appContainer = row4;
				}
				
				RelativeLayout appLayout = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(
						R.layout.app_select_item, appContainer, false);

				ImageView appIconView = (ImageView) appLayout.findViewById(R.id.iv_app_icon);
				if (app.iconRes != null) 
				{
					appIconView.setImageResource(app.iconRes);
				} 
				else
				{
					appIconView.setImageDrawable(app.icon);
				}

				ImageView selectedIndicator = (ImageView) appLayout.findViewById(R.id.iv_selected);
				if (app.selected) 
				{
					selectedIndicator.setVisibility(View.VISIBLE);
				} 
				else 
				{
					selectedIndicator.setVisibility(View.GONE);
				}

				TextView appName = (TextView) appLayout.findViewById(R.id.tv_appname);
				appName.setText(app.label);

				// The tag is how onClick finds which AppItem a tapped cell belongs to.
				appLayout.setTag(app);
				appLayout.setOnClickListener(this);

				appContainer.addView(appLayout);
				
				idx++;
			}

		}	
	}

	
	
	/**
	 * Cancel closes without notifying; OK reports the selected items, possibly an empty list,
	 * unless there are no items; onBackPressed() reports null.
	 */
	@Override
	public final void onClick(View view) 
	{
		int id = view.getId();

		if (id == R.id.btn_select_app_cancel) 
		{
			hide(false);
		}
		else if (id == R.id.btn_select_app_ok) 
		{
			if (!items.isEmpty()) 
			{
				List<AppItem> selectedItems = new ArrayList<AppItem>();
				for (AppItem item : items.values()) 
				{
					if (item.selected) 
					{
						selectedItems.add(item);
					}
				}

				// setListener must be called before OK is pressed with items present, or before
				// back is pressed, because listener is used without a null check.
				listener.onAppsSelected(selectedItems);
			}

			hide(false);
		}
		else if (id == R.id.select_app_layout)
		{
			AppItem item = (AppItem) view.getTag();
			// The flag is flipped in place, so a later populate or OK sees the new state.
			item.selected = !item.selected;

			ImageView selectedIndicator = (ImageView) view.findViewById(R.id.iv_selected);
			if (item.selected) 
			{
				selectedIndicator.setVisibility(View.VISIBLE);
			} 
			else 
			{
				selectedIndicator.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public final boolean onBackPressed() 
	{
		listener.onAppsSelected(null);
		hide(false);
		return true;
	}

	public final void setListener(SelectionListener listener) 
	{
		this.listener = listener;
	}
}
