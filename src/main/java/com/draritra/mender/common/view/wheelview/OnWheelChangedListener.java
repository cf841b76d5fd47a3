/*
 * Callback receiving a wheel with its old and new values.
 */
package com.draritra.mender.common.view.wheelview;

public interface OnWheelChangedListener {
	
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
