// Stand-in for the Baidu map SDK: map state holder (the status set).
package com.baidu.mapapi.map;

public class BaiduMap {
	public static final int MAP_TYPE_NORMAL = 1;
	private final UiSettings uiSettings = new UiSettings();
	private MapStatus mapStatus;

	public void setMapType(int type) {
	}

	public void setMyLocationEnabled(boolean enabled) {
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setMapStatus(MapStatusUpdate update) {
		mapStatus = update.status;
	}

	public MapStatus getMapStatus() {
		return mapStatus;
	}

	/**
	 * The overlay object is returned but nothing is drawn in this stub, unlike Baidu's map, which
	 * shows it.
	 */
	public Overlay addOverlay(OverlayOptions options) {
		return options.createOverlay();
	}
}
