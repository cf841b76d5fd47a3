/*
 * Wheel adapter over a CarModelBean list that shows each model's transmission text.
 */
package com.draritra.mender.common.view.wheelview;

import android.content.Context;

import com.draritra.mender.module.pub.bean.CarModelBean;

import java.util.List;

public class CarModelWheelAdapter extends AbstractWheelTextAdapter {
    private List<CarModelBean> items;

    public CarModelWheelAdapter(Context context, List<CarModelBean> items) {
        super(context);

        this.items = items;
    }

    /**
     * The label is getTransmission, not a name; indexes outside 0..size-1 return null.
     */
    @Override
    public CharSequence getItemText(int index) {
        if (index >= 0 && index < items.size()) {
            CarModelBean item = items.get(index);
            return item.getTransmission();
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }
}
