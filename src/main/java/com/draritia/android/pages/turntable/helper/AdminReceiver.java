package com.draritia.android.pages.turntable.helper;

import android.app.admin.DeviceAdminReceiver;

/**
 * AdminReceiver used to handle all broadcast with DevicePolicyManager 
 */
public class AdminReceiver extends DeviceAdminReceiver{
	
}
