/*
 * Keeps the turntable's page lists, types 1 to 4, in shared preferences and can send one to the
 * server. loadPages reads a list's JSON from its preference key, turns each positional entry into
 * a PageRecord and then into a ToolItem through resolveRecord; when nothing is stored it builds
 * defaults and queues them for saving. Saving goes through SavePagesTask and savePagesAsync to
 * PersistPagesTask, which writes the same format back, so both sides must agree on field order.
 * uploadPages serialises a list with the current user id and posts it to uploadUrl.
 */
package com.draritia.android.pages.turntable.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.draritia.android.common.app.SmartApplication;
import com.draritia.android.common.config.AppConfig;
import com.draritia.android.common.net.BaseApi;
import com.draritia.android.pages.turntable.toolbox.ToolItem;
import com.draritia.android.pages.turntable.toolbox.ToolLists;
import com.draritia.android.task.TaskDispatcher;
import com.draritia.android.util.AppInfo;
import com.draritia.android.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PageStore extends BaseApi {
    /**
     * Shared with PersistPagesTask, which writes through this same instance.
     */
    SharedPreferences preferences = null;
    protected String uploadUrl = AppConfig.SERVER_ADDRESS + "/userpack/uploadPkg";

    public PageStore() {
        this.preferences = SmartApplication.getInstance().getPrefs();
    }

    /**
     * Type 1 returns the matching element of ToolLists.mainTools itself, so the record's counters
     * are not applied; types 2 to 4 build a new item from the installed app's label and icon. Any
     * other type, an unmatched key or a null app lookup gives null, and loadPages drops that
     * entry.
     */
    private static ToolItem resolveRecord(int pageType, PageRecord record, boolean strictLookup) {
        if (pageType == 1) {
            for (ToolItem tool : ToolLists.mainTools) {
                if (record.packageName.equals(tool.key)) {
                    return tool;
                }
            }
            return null;
        }

        if (pageType == 2 || pageType == 3 || pageType == 4) {
            Context context = SmartApplication.getInstance().getContext();
            ToolItem item = new ToolItem();
            item.key = record.packageName;
            AppInfo appInfo = AppUtils.getAppInfo(context, record.packageName, strictLookup);
            if (appInfo != null) {
                item.title = appInfo.label;
                item.icon = appInfo.icon;
                // Storage mapping shared with PersistPagesTask and uploadPages: sortOrder holds
                // the click count, createdTime the last click time, selected the deleted flag,
                // priority the page type.
                item.sortOrder = record.clickCount;
                item.createdTime = record.lastClickTime;
                item.selected = record.deleted;
                item.priority = pageType;
                return item;
            }
        }

        return null;
    }

    /**
     * Type 1 takes the first limit entries of mainTools and type 3 recent apps only with usage
     * access granted; types 2 and 4 give an empty list. A limit of -1 means no cap: limit 4 with
     * ten main tools gives the first four.
     */
    private static List<ToolItem> loadDefaultPages(int pageType, int limit) {
        ArrayList<ToolItem> arrayList = new ArrayList<ToolItem>();
        switch (pageType) {
            case 1:
                for (int i = 0; i < ToolLists.mainTools.length; i++) {
                    if ((limit == -1) || (i < limit)) {
                        arrayList.add(ToolLists.mainTools[i]);
                    }
                }
                break;
            case 3:
                Context context = SmartApplication.getInstance().getContext();
                if (AppUtils.hasUsageStatsPermission(context)) {
                    List<AppInfo> recentApps = AppUtils.getRecentApps(context, 30);
                    for (int recentIndex = 0; recentIndex < recentApps.size(); recentIndex++) {
                        if ((limit == -1)
                                || (recentIndex < limit)) {
                            AppInfo appInfo = recentApps.get(recentIndex);
                            ToolItem toolItem = new ToolItem();
                            toolItem.icon = appInfo.icon;
                            toolItem.title = appInfo.label;
                            toolItem.key = appInfo.packageName;
                            toolItem.sortOrder = 1;
                            toolItem.selected = false;
                            toolItem.priority = pageType;
                            arrayList.add(toolItem);
                        }
                    }
                }
                break;
        }

        return arrayList;
    }

    /**
     * Returns at most count items unless count is -1; an unknown type returns an empty list
     * without reading preferences.
     */
    public final List<ToolItem> loadPages(int pageType, int count) {
        ArrayList<ToolItem> arrayList = new ArrayList<ToolItem>();
        String str = "";
        switch (pageType) {
            case 1:
                str = "turntable_toolbox";
                break;
            case 2:
                str = "turntable_favorite";
                break;
            case 3:
                str = "turntable_recent";
                break;
            case 4:
                str = "turntable_click_stat";
                break;
        }

        if (!str.isEmpty()) {
            String dataStr = this.preferences.getString(str, "");
            // An empty array counts as nothing stored, so a list saved empty is replaced by
            // defaults on the next load.
            if ((dataStr.equals("")) || (dataStr.equals("[]"))) {
                // Nothing stored yet: fall back to the defaults and persist them.
                List<ToolItem> defaultPages = loadDefaultPages(pageType, count);
                arrayList.addAll(defaultPages);
                // Only non-empty defaults are queued for saving, so with no stored data types 2
                // and 4 write nothing.
                if (!arrayList.isEmpty()) {
                    TaskDispatcher.execute(new SavePagesTask(this, pageType, arrayList));
                }
            } else {
                try {
                    // Each entry is [packageName, clickCount, lastClickTime, deleted]; missing
                    // positions fall back to an empty name, one click, the current time and false.
                    JSONArray jsonArray = new JSONArray(dataStr);
                    for (int index = 0; index < jsonArray.length(); index++) {
                        JSONArray pageJson = jsonArray.getJSONArray(index);
                        PageRecord record = new PageRecord(this);
                        record.packageName = pageJson.optString(0, "");
                        record.clickCount = pageJson.optInt(1, 1);
                        record.lastClickTime = pageJson.optLong(2, System.currentTimeMillis());
                        record.deleted = pageJson.optBoolean(3, false);

                        ToolItem pageItem;
                        // Only the click-statistics list, type 4, passes false for the lookup's
                        // strict flag.
                        if (pageType == 4) {
                            pageItem = resolveRecord(pageType, record, false);
                        } else {
                            pageItem = resolveRecord(pageType, record, true);
                        }

                        if (pageItem != null) {
                            arrayList.add(pageItem);
                        }

                        // Count limits kept items, not stored entries: with count 3, entries
                        // resolving to null are skipped and reading goes on until three are kept.
                        if ((count != -1) && (arrayList.size() >= count)) break;
                    }
                } catch (JSONException e) {
                    // Parsing stops at a malformed string, but items resolved before the error are
                    // still returned.
                    e.printStackTrace();
                }
            }

            return arrayList;
        }

        return arrayList;
    }

    /**
     * True means queued, not written; only a null list is refused, and an empty one is stored as
     * an empty array.
     */
    public final boolean savePagesAsync(int pageType, List<ToolItem> pagesList) {
        boolean success = false;
        if (pagesList != null) {
            TaskDispatcher.execute(new PersistPagesTask(this, pagesList, pageType));
            success = true;
        }
        return success;
    }

    /**
     * True only when the response has code 200 and a data object; a null or empty list sends
     * nothing and returns false.
     */
    public final boolean uploadPages(int pageType, List<ToolItem> pagesList) {
        boolean success = false;
        if ((pagesList != null) && (!pagesList.isEmpty())) {
            int userId = SmartApplication.getInstance().getCachedUserId();
            // -1 marks an unknown user: fetch once, and give up without a request if that also
            // yields -1.
            if (userId == -1) {
                userId = SmartApplication.getInstance().fetchUserId();
                if (userId == -1) {
                    return success;
                }
            }

            HashMap<String, String> params = new HashMap<String, String>();
            params.put("appsType", String.valueOf(pageType));
            params.put("uid", String.valueOf(userId));
            JSONArray listJson = new JSONArray();

            for (int index = 0; index < pagesList.size(); index++) {
                // An item whose JSON fails to build is left out; the rest are still sent.
                try {
                    ToolItem toolItem = pagesList.get(index);
                    JSONObject itemJson = new JSONObject();
                    // Server names for the storage mapping: title is appName, key packageName,
                    // sortOrder clickTimes, createdTime clickUpdateTime, selected isDeleted.
                    itemJson.put("appName", toolItem.title);
                    itemJson.put("packageName", toolItem.key);
                    itemJson.put("clickTimes", toolItem.sortOrder);
                    itemJson.put("clickUpdateTime", toolItem.createdTime);
                    itemJson.put("isDeleted", toolItem.selected);
                    listJson.put(itemJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            params.put("list", listJson.toString());
            JSONObject responseJson = requestSync(uploadUrl, params, true);
            if ((responseJson != null) &&
                    (responseJson.optInt("code") == 200) && (responseJson.optJSONObject("data") != null)) {
                success = true;
            }
        }

        return success;
    }
}
