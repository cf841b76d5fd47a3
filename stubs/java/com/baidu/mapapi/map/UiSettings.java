// Stand-in for the Baidu map SDK: gesture settings (kept, not used).
package com.baidu.mapapi.map;

public class UiSettings {
	public void setAllGesturesEnabled(boolean enabled) {
	}

	public void setOverlookingGesturesEnabled(boolean enabled) {
	}

	public void setZoomGesturesEnabled(boolean enabled) {
	}
}
