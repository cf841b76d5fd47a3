/*
 * Callback receiving a wheel and the index of a clicked item.
 */
package com.draritra.mender.common.view.wheelview;

public interface OnWheelClickedListener {

    void onItemClicked(WheelView wheel, int itemIndex);
}
