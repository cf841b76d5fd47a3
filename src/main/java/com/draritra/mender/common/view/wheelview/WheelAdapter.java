/*
 * Text-style wheel contract: item count, item string by index, maximum length.
 */
package com.draritra.mender.common.view.wheelview;

public interface WheelAdapter {

    public int getItemsCount();

    public String getItem(int index);

    public int getMaximumLength();
}
