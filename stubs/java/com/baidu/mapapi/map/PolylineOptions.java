// Stand-in for the Baidu map SDK: builds a line overlay.
package com.baidu.mapapi.map;

public class PolylineOptions extends OverlayOptions {
	@Override
	Overlay createOverlay() {
		return new Polyline();
	}
}
