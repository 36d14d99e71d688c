/*
 * Builds and updates one row of the settings list from an OptionItem. The constructor inflates the
 * row layout, looks up the icon, switch, name and tips views, hides tips and switch, then fills
 * the row from the option. refresh repeats the fill after the option changes. setItemClickListener
 * wires taps, and getView hands the row to the caller, which adds it to its layout. The option is
 * stored as the root view's tag so click handling can find it.
 */
package com.draritia.android.pages.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draritia.android.R;
import com.draritia.android.pages.setting.c.OptionItem;

public final class SettingItemView {

    protected Context context         = null;
    protected OptionItem option          = null;

    private RelativeLayout rootView           = null;
    private ImageView      iconView           = null;
    private ImageView      switchView         = null;
    private TextView       nameView           = null;
    private TextView       tipsView           = null;

    public SettingItemView(Context context, OptionItem option, ViewGroup viewGroup) {
        this.context = context;
        this.option = option;

        // Passing the parent with attachToRoot false gives the row the parent's layout params
        // without adding it. The caller adds it later with getView.
        rootView = (RelativeLayout) LayoutInflater.from(context)
                                                   .inflate(R.layout.setting_option_list_item, viewGroup, false);

        // Child views are looked up only with a non-null context. The fill steps below assume they
        // exist.
        if (context != null) {
            iconView = (ImageView) rootView.findViewById(R.id.option_icon);
            switchView = (ImageView) rootView.findViewById(R.id.option_switch);
            nameView = (TextView) rootView.findViewById(R.id.tv_option_name);
            tipsView = (TextView) rootView.findViewById(R.id.tv_option_tips);

            // Both start hidden and are shown only if the option has a non-empty subtitle or a
            // state icon.
            tipsView.setVisibility(View.GONE);
            switchView.setVisibility(View.GONE);
        }

        // An option with a null type is left unfilled and gets no tag, so a click on its row
        // cannot read an OptionItem.
        if ((option != null) && (option.type != null)) {
            if (option.iconRes != null) {
                iconView.setImageResource(option.iconRes);
            }

            if (option.title != null) {
                nameView.setText(option.title);
            }

            // An empty subtitle counts as none, so no blank second line appears.
            if ((option.subtitle != null) && !option.subtitle.equals("")) {
                tipsView.setText(option.subtitle);
                tipsView.setVisibility(View.VISIBLE);
            }

            if (option.stateIcon != null) {
                switchView.setImageResource(option.stateIcon);
                switchView.setVisibility(View.VISIBLE);
            }

            rootView.setTag(option);
        }
    }

    public final void setItemClickListener(View.OnClickListener clickListener) {
        // The listener goes on the inner option_item view, not on rootView itself.
        rootView.findViewById(R.id.option_item).setOnClickListener(clickListener);
    }

    public final View getView() {
        return rootView;
    }

    /**
     * Unlike the constructor, refresh hides tips or switch again when the subtitle or state icon
     * is gone. Example: a switch row whose stateIcon becomes null loses its switch image.
     */
    public final void refresh() {
        if ((option != null) && (option.type != null)) {
            if (option.iconRes != null) {
                iconView.setImageResource(option.iconRes);
            }

            if (option.title != null) {
                nameView.setText(option.title);
            }

            if ((option.subtitle != null) && !option.subtitle.equals("")) {
                tipsView.setText(option.subtitle);
                tipsView.setVisibility(View.VISIBLE);
            }
            else {
                tipsView.setVisibility(View.GONE);
            }

            if (option.stateIcon != null) {
                switchView.setImageResource(option.stateIcon);
                switchView.setVisibility(View.VISIBLE);
            }
            else {
                switchView.setVisibility(View.GONE);
            }

            rootView.setTag(option);
        }
    }
}
