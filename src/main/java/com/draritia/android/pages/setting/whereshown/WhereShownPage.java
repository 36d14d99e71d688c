/*
 * Dialog page for choosing where the app can be shown: three radio buttons pick mode 1, 2 or 3,
 * and a row of icons lists excluded apps. The constructor takes Options, loading them from
 * OptionsStore when none are passed, copies the mode and excluded packages into working fields,
 * and draws the icon row. Edits stay in shownMode and excludedPackages until OK writes them back,
 * saves them through OptionsStore and passes the settings to resultCallback; cancel and back pass
 * null instead. The add icon goes through AppListLoader and AppListApplier to a picker, and its
 * ExcludedAppsSelectListener replaces the list and calls refreshAppList.
 */
package com.draritia.android.pages.setting.whereshown;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.draritia.android.R;
import com.draritia.android.common.callback.Callback;
import com.draritia.android.common.pages.AppSelectPage;
import com.draritia.android.task.TaskDispatcher;
import com.draritia.android.pages.setting.c.Options;
import com.draritia.android.pages.setting.b.OptionsStore;
import com.draritia.android.util.UiUtils;

import java.util.ArrayList;
import java.util.Iterator;

import net.solrilor.android.lib.paginize.Page;
import net.solrilor.android.lib.paginize.PageActivity;
import net.solrilor.android.lib.paginize.annotation.InjectView;
import net.solrilor.android.lib.paginize.annotation.PageLayout;

@PageLayout(R.layout.setting_where_can_be_shown)
public class WhereShownPage extends Page implements View.OnClickListener {
    /**
     * onClick below handles the ids of the injected views that declare OnClickListener, branching
     * on the view id.
     */
    @InjectView(value = R.id.rb_launcher, listenerTypes = View.OnClickListener.class)
    RadioButton rbLauncher;

    @InjectView(value = R.id.rb_launcher_nofull_screen, listenerTypes = View.OnClickListener.class)
    RadioButton rbLauncherNoFullScreen;

    @InjectView(value = R.id.rb_launcher_all_apps, listenerTypes = View.OnClickListener.class)
    RadioButton rbLauncherAllApps;
    @InjectView(value = R.id.btn_where_shown_ok, listenerTypes = View.OnClickListener.class)
    private Button okButton;

    @InjectView(value = R.id.btn_where_shown_cancel, listenerTypes = View.OnClickListener.class)
    private Button cancelButton;

    @InjectView(value = R.id.iv_add_excluded_apps, listenerTypes = View.OnClickListener.class)
    ImageView addExcludedAppsButton;

    @InjectView(R.id.excluded_apps_layout)
    LinearLayout excludedAppsLayout;

    Options settings = null;
    /**
     * Working copy of excluded package names; the listener classes edit it directly, and it
     * reaches settings only on OK.
     */
    ArrayList<String> excludedPackages = new ArrayList<String>();
    /**
     * Created by AppListApplier on the first open and kept for later opens.
     */
    AppSelectPage appSelectDialog = null;
    /**
     * Set by a long press on an icon; AppClickListener removes tapped icons only while it is true,
     * and refreshAppList resets it.
     */
    boolean deleteMode = false;
    /**
     * Mode chosen on screen, written back to settings only on OK.
     */
    int shownMode;
    /**
     * OK, cancel and back all call this, so it must be set through setResultCallback before the
     * user can press them.
     */
    Callback resultCallback;

    public WhereShownPage(PageActivity activity, Options settings) {
        super(activity);
        setType(Page.TYPE.TYPE_DIALOG);
        getView().setOnTouchListener(new WhereShownTouchListener(this));

        // A null argument means the stored options are loaded instead.
        if (settings == null) {
            OptionsStore store = new OptionsStore();
            settings = store.getOptions();
        }

        assert settings != null;
        this.settings = settings;
        // A mode outside 1 to 3 leaves the three buttons as the layout set them, yet shownMode
        // still takes that value.
        switch (settings.whereCanShow.mode) {
            case 1:
                rbLauncher.setChecked(true);
                rbLauncherNoFullScreen.setChecked(false);
                rbLauncherAllApps.setChecked(false);
                break;
            case 2:
                rbLauncher.setChecked(false);
                rbLauncherNoFullScreen.setChecked(true);
                rbLauncherAllApps.setChecked(false);
                break;
            case 3:
                rbLauncher.setChecked(false);
                rbLauncherNoFullScreen.setChecked(false);
                rbLauncherAllApps.setChecked(true);
                break;
            default:
                break;
        }
        shownMode = settings.whereCanShow.mode;
        // The packages are copied, so edits on this page leave settings untouched until OK.
        if (!settings.whereCanShow.excludeApps.isEmpty()) {
            excludedPackages.addAll(settings.whereCanShow.excludeApps);
        }
        // Draws the icon row for the starting list.
        refreshAppList();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_add_excluded_apps) {
            // Shows the loading page and loads apps through TaskDispatcher.
            // AppListApplier later opens the picker on the main thread.
            UiUtils.showLoadingPage(getActivity(), "");
            TaskDispatcher.execute(new AppListLoader(this));
        } else if (v.getId() == R.id.btn_where_shown_ok) {
            // Settings change only here; the excluded list is cleared and refilled, so removals
            // made on the page also take effect.
            settings.whereCanShow.mode  = shownMode;
            settings.whereCanShow.excludeApps.clear();
            if (!excludedPackages.isEmpty()) {
                settings.whereCanShow.excludeApps.addAll(excludedPackages);
            }
            OptionsStore store = new OptionsStore();
            store.saveOptions(settings);
            resultCallback.onResult(settings);
            hide(false);
        } else if (v.getId() == R.id.btn_where_shown_cancel) {
            // Cancel reports null and writes nothing back.
            resultCallback.onResult(null);
            hide(false);
        } else {
            // Each radio click checks its own button, unchecks the other two and stores that
            // button's mode number.
            switch (v.getId()) {
                case R.id.rb_launcher:
                    rbLauncher.setChecked(true);
                    rbLauncherNoFullScreen.setChecked(false);
                    rbLauncherAllApps.setChecked(false);
                    shownMode = 1;
                    break;
                case R.id.rb_launcher_nofull_screen:
                    rbLauncher.setChecked(false);
                    rbLauncherNoFullScreen.setChecked(true);
                    rbLauncherAllApps.setChecked(false);
                    shownMode = 2;
                    break;
                case R.id.rb_launcher_all_apps:
                    rbLauncher.setChecked(false);
                    rbLauncherNoFullScreen.setChecked(false);
                    rbLauncherAllApps.setChecked(true);
                    shownMode = 3;
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public final boolean onBackPressed() {
        resultCallback.onResult(null);
        hide(false);
        return true;
    }

    public final void setResultCallback(Callback callback) {
        resultCallback = callback;
    }

    final void refreshAppList() {
        // remove views except for the first one
        excludedAppsLayout.removeViews(1, excludedAppsLayout.getChildCount() - 1);
        // The rebuilt items show no delete badge, so a tap no longer removes them.
        deleteMode = false;
        PackageManager packageManager = getActivity().getPackageManager();
        // Packages the PackageManager can't find raise NameNotFoundException. They are logged and
        // get no icon, but they stay in excludedPackages and so are saved on OK.
        Iterator<String> iterator = excludedPackages.iterator();
        while (iterator.hasNext()) {
            String packageName = iterator.next();
            try {
                ApplicationInfo app = packageManager.getApplicationInfo(packageName, 0);
                if (app != null) {
                    // Inflated with the row as parent but not attached, so the item gets the row's
                    // layout params and is added explicitly below.
                    RelativeLayout itemLayout = (RelativeLayout)LayoutInflater.from(getActivity()).inflate(R.layout.app_select_item_icon, excludedAppsLayout, false);
                    ((ImageView) itemLayout.findViewById(R.id.iv_app_icon)).setImageDrawable(packageManager.getApplicationIcon(app));
                    // Badges start hidden; AppLongClickListener shows them.
                    itemLayout.findViewById(R.id.iv_delete_icon).setVisibility(View.GONE);
                    // The tag holds the package name that AppClickListener removes from the list.
                    itemLayout.setTag(packageName);
                    itemLayout.setOnLongClickListener(new AppLongClickListener(this));
                    itemLayout.setOnClickListener(new AppClickListener(this));
                    excludedAppsLayout.addView(itemLayout);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }
}
