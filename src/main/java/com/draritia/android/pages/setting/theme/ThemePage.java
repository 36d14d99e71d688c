/*
 * Lets the user swipe through five theme previews and apply one. The constructor takes the
 * caller's Options or loads them from OptionsStore, marks the saved theme as selected and wires
 * themeItems into the pager through ThemePagerAdapter and ThemePageChangeListener. Swiping
 * recolors the apply button and switches its text between apply and applied, and the apply button
 * saves the shown theme's id. Both back paths report settings.theme to the listener given to
 * setListener, so it must be set before then.
 */
package com.draritia.android.pages.setting.theme;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.draritia.android.R;
import com.draritia.android.common.callback.Callback;
import com.draritia.android.common.pages.NavPage;
import com.draritia.android.common.pages.transformer.ZoomOutPageTransformer;
import com.draritia.android.pages.setting.b.OptionsStore;
import com.draritia.android.pages.setting.c.Options;
import com.draritia.android.util.SdkFlags;

import net.solrilor.android.lib.paginize.PageActivity;
import net.solrilor.android.lib.paginize.annotation.InheritPageLayout;
import net.solrilor.android.lib.paginize.annotation.InjectView;
import net.solrilor.android.lib.paginize.annotation.ViewPagerResId;

@InheritPageLayout(R.layout.setting_theme_page)
@ViewPagerResId
public class ThemePage extends NavPage implements View.OnClickListener {

	public ThemePage(PageActivity pageActivity, Options settings) {
		super(pageActivity);

		if (settings == null)
			settings = (new OptionsStore()).getOptions();
		
		assert settings != null;
		this.settings = settings;
		setTitle(getActivity().getString(R.string.theme_title));
		
		// Field initializers run after super(pageActivity) and before this body, so themeItems
		// already exists here. The injected views have no initializer, which would replace a value
		// set during super. If no id matches, the first item (id 1) stays selected; for example,
		// theme 3 selects the white option.
		selectedTheme = themeItems[0].getTheme();
		for (ThemeItemPage i : themeItems)
			if (i.getTheme().id == settings.theme)
				selectedTheme = i.getTheme();

		// Only theme 1 gets its button text set at start; option and selectedTheme are the same
		// object here, so the text reads applied.
		if (settings.theme == 1)
			updateApplyButton(selectedTheme);

		themePager.setAdapter(new ThemePagerAdapter(this));
		themePager.setOnPageChangeListener(new ThemePageChangeListener(this));

		if (SdkFlags.supportsHoneycomb)
			themePager.setPageTransformer(true, new ZoomOutPageTransformer());
	}

	@InjectView(value = R.id.btn_apply, listenerTypes = View.OnClickListener.class) protected Button applyButton;
	@InjectView(R.id.vp_themes) protected ViewPager themePager;

	private ThemeOption selectedTheme = null;
	Callback listener;
	Options settings = null;

	ThemeItemPage[] themeItems = { 
			new ThemeItemPage(getActivity(), new ThemeOption(this, 1, R.drawable.theme_default, R.string.theme_default, R.color.theme_default)), 
			new ThemeItemPage(getActivity(), new ThemeOption(this, 2, R.drawable.theme_yellow, R.string.theme_yellow, R.color.theme_yellow)), 
			new ThemeItemPage(getActivity(), new ThemeOption(this, 3, R.drawable.theme_white, R.string.theme_white, R.color.theme_white)),
			new ThemeItemPage(getActivity(), new ThemeOption(this, 4, R.drawable.theme_red, R.string.theme_red, R.color.theme_red)),
			new ThemeItemPage(getActivity(), new ThemeOption(this, 5, R.drawable.theme_green, R.string.theme_green, R.color.theme_green)) 
	};

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_apply) {
			// Pager positions index themeItems directly, because the adapter serves that array in
			// order.
			selectedTheme = themeItems[themePager.getCurrentItem()].getTheme();
			settings.theme = selectedTheme.id;
			(new OptionsStore()).saveOptions(settings);
			updateApplyButton(selectedTheme);
		}
	}

	void updateApplyButton(ThemeOption option) {
		// Compares by id against the saved selection: with theme 2 saved, showing 4 gives apply
		// and showing 2 gives applied.
		if (selectedTheme.id != option.id)
			applyButton.setText(R.string.theme_apply);
		else
			applyButton.setText(R.string.theme_applied);
	}

	@Override
	protected final void onBack() {
		hide(true);
		listener.onResult(Integer.valueOf(settings.theme));
	}

	public final void setListener(Callback listener) {
		this.listener = listener;
	}

	@Override
	public final boolean onBackPressed() {
		listener.onResult(Integer.valueOf(settings.theme));
		hide(true);
		return true;
	}
}
