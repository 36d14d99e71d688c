/*
 * Builds the settings screen and keeps its rows in step with the stored options. The constructor
 * loads Options from OptionsStore and asks OptionItemList for the rows. It adds a divider for type
 * 0 and a SettingItemView with a shared OptionClickListener for every other type, indexing each
 * view by type. The click listener writes selectedOption, and refreshSelected, also reached
 * through onResult from the option pages, rebuilds that one item and redraws its view.
 */
package com.draritia.android.pages.setting;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.draritia.android.R;
import com.draritia.android.common.callback.Callback;
import com.draritia.android.pages.setting.c.OptionItem;
import com.draritia.android.pages.setting.c.OptionItemList;
import com.draritia.android.pages.setting.c.Options;
import com.draritia.android.pages.setting.b.OptionsStore;

import java.util.HashMap;
import java.util.Map;

import net.solrilor.android.lib.paginize.InnerPage;
import net.solrilor.android.lib.paginize.PageActivity;
import net.solrilor.android.lib.paginize.annotation.InjectView;
import net.solrilor.android.lib.paginize.annotation.PageLayout;

@PageLayout(R.layout.setting_page)
@SuppressLint("InflateParams")
public final class SettingPage extends InnerPage implements Callback {

    /**
     * The constructor uses this right after super(), so it must be injected by then.
     */
    @InjectView(R.id.setting_options_layout)
    private LinearLayout optionsLayout;
    OptionsStore                  settingsModel = new OptionsStore();
    /**
     * This single Options object is shared with the click listener and the option pages, which
     * change it in place.
     */
    Options                       state         = null;
    int                        selectedOption     = 0;

    @SuppressLint("UseSparseArrays")
    private Map<Integer, SettingItemView> itemViews     = new HashMap<Integer, SettingItemView>();
    OptionItemList optionProvider = null;

    View.OnClickListener clickListener  = null;

    public SettingPage(PageActivity pageActivity) {
        super(pageActivity);

        // One listener instance serves every row.
        clickListener = new OptionClickListener(this);

        state = settingsModel.getOptions();
        optionProvider = new OptionItemList(getActivity(), state);

        for (OptionItem item : optionProvider.getItems()) {

            // type 0 marks a divider row
            if(item.type == 0) {
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                View v = inflater.inflate(R.layout.setting_option_divider, null);
                optionsLayout.addView(v);
            } else {
                SettingItemView view = new SettingItemView(getActivity(), item, optionsLayout);
                view.setItemClickListener(clickListener);

                // Divider rows never reach this map.
                itemViews.put(item.type, view);

                optionsLayout.addView(view.getView());
            }

        }

    }

    /**
     * selectedOption must be a type that has a row here. A divider (0) or an unhandled type gives
     * a null lookup.
     */
    final void refreshSelected() {
        optionProvider.refreshItem(selectedOption, state);
        itemViews.get(selectedOption).refresh();
    }

    @Override
    public final void onResult(Object result) {
        refreshSelected();
    }
}
