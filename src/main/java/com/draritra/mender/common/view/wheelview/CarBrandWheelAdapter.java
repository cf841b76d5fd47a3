/*
 * Wheel adapter that shows the name of each CarBrandBean in a list.
 */
package com.draritra.mender.common.view.wheelview;

import android.content.Context;

import com.draritra.mender.module.pub.bean.CarBrandBean;

import java.util.List;

public class CarBrandWheelAdapter extends AbstractWheelTextAdapter {
    private List<CarBrandBean> items;

    public CarBrandWheelAdapter(Context context, List<CarBrandBean> items) {
        super(context);

        this.items = items;
    }

    /**
     * Returns null for any index below 0 or at or past the list size, such as -1 or size().
     */
    @Override
    public CharSequence getItemText(int index) {
        if (index >= 0 && index < items.size()) {
            CarBrandBean item = items.get(index);
            return item.getName();
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }
}
