// Stand-in for the Baidu Location SDK's fix (com.baidu.location.BDLocation): the device's last known
// position as LocationClient found it, with the address Android's Geocoder gave for it (null if none).
package com.baidu.location;

public class BDLocation {
	private final double latitude;
	private final double longitude;
	private final String addrStr;

	BDLocation(double latitude, double longitude, String addrStr) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.addrStr = addrStr;
	}

	public String getAddrStr() {
		return addrStr;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
