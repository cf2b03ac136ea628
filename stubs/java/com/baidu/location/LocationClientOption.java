/*
 * Stand-in for the Baidu location SDK's LocationClientOption (com.baidu.location): the settings
 * of a LocationClient. Only the scan span changes what the stand-in client does.
 */
package com.baidu.location;

public class LocationClientOption {

	boolean needAddress;
	boolean openGps;
	String coorType;
	int scanSpan;

	public void setIsNeedAddress(boolean needAddress) {
		this.needAddress = needAddress;
	}

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}
