/*
 * Maps the device's active connection to a NetworkType and records a label and an operator name on
 * that enum constant. detectNetworkType asks ConnectivityManager for the active network. It picks
 * WIFI, a 2G or 3G type (split by subtype and by whether the extra info names a wap proxy),
 * UNKNOWN or UNAVAILABLE. The result is kept in a static field, which later calls return unless
 * they force detection.
 */
package com.draritia.android.common.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public final class NetworkUtil 
{
    // detected once, then reused for every later call that does not force a new detection
    private static NetworkType cached = null;
    
    /**
     * Needs a non-null context; when isForceDetect is false and a value is cached, no system
     * service is queried.
     */
    public static NetworkType detectNetworkType(Context context, boolean isForceDetect) 
    {
        NetworkType type = null;
        NetworkInfo activeNetworkInfo = null;
        
        if (cached != null && !isForceDetect) 
        {
            return cached;
        }
        
        // Any exception while querying leaves type null, which becomes UNAVAILABLE below.
        try 
        {
            ConnectivityManager connectivityManager 
            	= (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            
            // A connected network that is neither wifi nor mobile sets nothing here, so it also
            // ends up UNAVAILABLE.
            if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting()) 
            {
                if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) 
                {
                    type = NetworkType.WIFI;
                }
                
                if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) 
                {
                    // GPRS, EDGE, CDMA and 1xRTT count as 2G; every other code is reported as 3G.
                    int subtype = activeNetworkInfo.getSubtype();
                    // For example, UMTS (3) is excluded although it is at most CDMA (4), so it
                    // goes to 3G, while UNKNOWN (0) passes the test and counts as 2G.
                    if ((subtype <= TelephonyManager.NETWORK_TYPE_CDMA && subtype != TelephonyManager.NETWORK_TYPE_UMTS)
                            || subtype == TelephonyManager.NETWORK_TYPE_1xRTT) 
                    {
                        if (isWapProxy( activeNetworkInfo.getExtraInfo()) ) 
                        {
                            type = NetworkType.WAP_2G;
                        } 
                        else 
                        {
                            type = NetworkType.NET_2G;
                        }
                        
                    } 
                    else 
                    {
                        if (isWapProxy( activeNetworkInfo.getExtraInfo()) ) 
                        {
                            type = NetworkType.WAP_3G;
                        } 
                        else 
                        {
                            type = NetworkType.NET_3G;
                        }
                    }
                }
                
            } 
            else if (activeNetworkInfo != null && activeNetworkInfo.isAvailable()) 
            {
                type = NetworkType.UNKNOWN;
            } 
            else 
            {
                type = null;
            }
        } 
        catch (Exception e) 
        {
            e.printStackTrace();
        }
        
        if (type == null) 
        {
            type = NetworkType.UNAVAILABLE;
        }
        
        // When there is no active network info and the type is not wifi, setExtraInfo is not
        // called, so the label left by an earlier call stays.
        if (type == NetworkType.WIFI) 
        {
            type.setExtraInfo("wifi");
        } 
        else if (activeNetworkInfo != null) 
        {
        	
            String extraInfo = activeNetworkInfo.getExtraInfo();
            if ( extraInfo == null)
            {
            	// When the network reports no extra info, the subtype name is used as the label
            	// instead.
            	extraInfo = activeNetworkInfo.getSubtypeName();
            }
            type.setExtraInfo(extraInfo);
            
        }
        TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        
     	String operatorName = telManager.getNetworkOperatorName();
        // A missing or empty operator name is stored as "unknown".
        if (operatorName == null || operatorName.length() == 0) 
        {
            type.setOperatorName("unknown");
        } 
        else 
        {
        	type.setOperatorName(operatorName);
        }
        
        
        // UNAVAILABLE is cached too, so later unforced calls in this process return it unchanged.
        cached = type;
        
        return type;
    }
    
    
    /**
     * Case-sensitive substring test: "xwap" and "3gwap" give true, while "WAP" and null give
     * false.
     */
    private static boolean isWapProxy(String extraInfo) 
    {
        if (extraInfo != null) 
        {
            if (extraInfo.contains("wap")) 
            {
                return true;
            }
        }
        
        return false;
    }
    
    
}
