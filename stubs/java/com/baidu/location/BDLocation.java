// Stand-in for the Baidu location SDK: a location fix.
package com.baidu.location;

public class BDLocation {
	private String addrStr;
	private double latitude;
	private double longitude;

	public BDLocation(String addrStr, double latitude, double longitude) {
		this.addrStr = addrStr;
		this.latitude = latitude;
		this.longitude = longitude;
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
