/*
 * Handles taps on setting rows and dispatches on the tapped row's option type. The OptionItem is
 * read from the clicked view's tag, and its type is recorded in the page's selectedOption first.
 * That way a later refreshSelected call, direct or through the page's onResult, redraws the right
 * row. Type 1 toggles swipe, saves it and starts or stops SmartService. Types 2 to 4 open editor
 * pages over the shared state with the page as callback. Types 5 to 8 open an external link or
 * info pages.
 */
package com.draritia.android.pages.setting;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.draritia.android.R;
import com.draritia.android.common.app.SmartApplication;
import com.draritia.android.main.SmartService;
import com.draritia.android.pages.setting.a.AboutPage;
import com.draritia.android.pages.setting.feedback.FeedbackPage;
import com.draritia.android.pages.setting.like.LikePage;
import com.draritia.android.pages.setting.c.OptionItem;
import com.draritia.android.pages.setting.theme.ThemePage;
import com.draritia.android.pages.setting.triggerarea.TriggerAreaPage;
import com.draritia.android.pages.setting.whereshown.WhereShownPage;
import com.draritia.android.util.AppUtils;
import com.draritia.android.util.NetworkUtils;

final class OptionClickListener implements View.OnClickListener {
    final SettingPage page;

    OptionClickListener(SettingPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        // The tag is the OptionItem that SettingItemView stores with setTag. A view without one
        // would fail at item.type.
        OptionItem item = (OptionItem) view.getTag();
        // This is recorded even for types the switch does not handle, so refreshSelected then
        // targets that type.
        page.selectedOption = item.type;

        switch (item.type) {
            case 1: {
                page.state.enableSwipe = !page.state.enableSwipe;
                // The toggled state is saved before the service is started or stopped, so the
                // service and the stored flag agree.
                page.settingsModel.saveOptions(page.state);
                Intent intent = new Intent(SmartApplication.getInstance().getContext(), SmartService.class);
                if(page.state.enableSwipe) {
                    SmartApplication.getInstance().getContext().startService(intent);
                } else {
                    SmartApplication.getInstance().getContext().stopService(intent);
                }
                // Only case 1 refreshes at once. Cases 2 to 4 rely on the page they open calling
                // back into the page.
                page.refreshSelected();
                break;
            }
            case 2:
                // The page passes its own Options object, so edits made there change the same
                // state that SettingPage and the store use.
                ThemePage themePage = new ThemePage(page.getActivity(), page.state);
                themePage.setListener(page);
                themePage.show(null, true);
                break;

            case 3:
                WhereShownPage whereShownPage = new WhereShownPage(page.getActivity(), page.state);
                whereShownPage.setResultCallback(page);
                whereShownPage.show();
                break;

            case 4:
                TriggerAreaPage triggerAreaPage = new TriggerAreaPage(page.getActivity(),
                      page.state);
                triggerAreaPage.setListener(page);
                triggerAreaPage.show();
                break;

            case 5: {
                final Context context = page.getActivity();
                String articleUrl = page.getActivity().getResources().getString(
                      R.string.facebook_official_url);
                String articleId = page.getActivity().getResources().getString(
                      R.string.facebook_official_id);
                // When the package com.facebook.katana is installed, the id string is opened as a
                // URI, with no network check.
                if (AppUtils.isPackageInstalled(context, "com.facebook.katana")) {
                    Intent fbIntent = new Intent(Intent.ACTION_VIEW,
                          Uri.parse(articleId));
                    context.startActivity(fbIntent);
                }
                else {
                    // Without a connection, only a short toast is shown and nothing is launched.
                    if (!NetworkUtils.isConnected(context)) {
                        Toast toast = Toast.makeText(context,
                              "Connection timeout...please check your internet",
                              Toast.LENGTH_SHORT);
                        toast.show();
                    }
                    else {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(
                              Uri.parse(articleUrl));
                        // FLAG_ACTIVITY_NEW_TASK is added only on this browser path, not on the
                        // app path above.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                }
                break;
            }

            case 6: {
                LikePage likePage = new LikePage(page.getActivity());
                likePage.show();
                break;
            }

            case 7: {
                FeedbackPage feedbackPage = new FeedbackPage(page.getActivity());
                feedbackPage.show(null, true);
                break;
            }

            case 8: {
                AboutPage aboutPage = new AboutPage(page.getActivity());
                aboutPage.show(null, true);
                break;
            }

        }
    }
}
