// Stand-in for the Baidu Location SDK's options (com.baidu.location.LocationClientOption): keeps what the
// screens set; the stand-in LocationClient takes one fix per start() whatever they say.
package com.baidu.location;

public class LocationClientOption {

	public enum LocationMode {
		Hight_Accuracy
	}

	LocationMode locationMode;
	String coorType;
	int scanSpan;
	boolean isNeedAddress;
	boolean needDeviceDirect;

	public void setLocationMode(LocationMode mode) {
		locationMode = mode;
	}

	public void setCoorType(String type) {
		coorType = type;
	}

	public void setScanSpan(int span) {
		scanSpan = span;
	}

	public void setIsNeedAddress(boolean need) {
		isNeedAddress = need;
	}

	public void setNeedDeviceDirect(boolean need) {
		needDeviceDirect = need;
	}
}
