/*
 * Wheel adapter that shows the name of each CarSeriesBean in a list.
 */
package com.draritra.mender.common.view.wheelview;

import android.content.Context;

import com.draritra.mender.module.pub.bean.CarSeriesBean;

import java.util.List;

public class CarSeriesWheelAdapter extends AbstractWheelTextAdapter {
    private List<CarSeriesBean> items;

    public CarSeriesWheelAdapter(Context context, List<CarSeriesBean> items) {
        super(context);

        this.items = items;
    }

    /**
     * Returns null for any index below 0 or at or past the list size, such as -1 or size().
     */
    @Override
    public CharSequence getItemText(int index) {
        if (index >= 0 && index < items.size()) {
            CarSeriesBean item = items.get(index);
            return item.getName();
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }
}
