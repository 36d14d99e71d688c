/*
 * Caches both server addresses once, at class load, so SmartApplication.getInstance() must already
 * be set.
 */
package com.draritia.android.common.config;

import com.draritia.android.common.app.SmartApplication;

public final class AppConfig {

    public static final String SERVER_ADDRESS = SmartApplication.getInstance().getServerAddress();
    public static final String UPDATE_ADDRESS = SmartApplication.getInstance().getUpdateAddress();

}
