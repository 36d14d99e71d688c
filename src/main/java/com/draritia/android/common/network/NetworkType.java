/*
 * Enum of connection kinds, each with a fixed code; getLabel returns the extra info once it is
 * set, and otherwise the code.
 */
package com.draritia.android.common.network;

public enum NetworkType 
{
	WIFI("wifi"), NET_2G("2gnet"), WAP_2G("2gwap"), NET_3G("3gnet"), WAP_3G("3gwap"), UNKNOWN("unknown"), UNAVAILABLE("unavailable");
    	
	private String code;
	/**
	 * This is stored on the shared enum constant, so every holder of the constant sees it until it
	 * is set again.
	 */
	private String extraInfo;
	private String operatorName;
	
	private NetworkType(String code) 
	{
		this.code = code;
	}
	   
	public final String getLabel() 
	{
		return extraInfo != null ? extraInfo : code;
	}
	
	public final void setOperatorName(String name) 
	{
		operatorName = name;
	}

	public final void setExtraInfo(String info) 
	{
		extraInfo = info;
	}
}
