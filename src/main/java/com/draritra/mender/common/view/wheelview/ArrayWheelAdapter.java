/*
 * Supplies wheel item text from a fixed array, choosing each item's label by its runtime type.
 */
package com.draritra.mender.common.view.wheelview;

import android.content.Context;

import com.draritra.mender.common.bean.IllnessBean;
import com.draritra.mender.module.pub.bean.DistrictBean;

public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {

    private T items[];

    public ArrayWheelAdapter(Context context, T items[]) {
        super(context);

        this.items = items;
    }

    /**
     * Indexes outside 0..length-1 give null (with 3 items, index 3 returns null). CharSequence
     * items are returned as is, IllnessBean and DistrictBean give their name, and anything else
     * falls back to toString, which a null element cannot reach safely.
     */
    public CharSequence getItemText(int index) {
        if (index >= 0 && index < items.length) {
            T item = items[index];
            if (item instanceof CharSequence) {
                return (CharSequence) item;
            } else if (item instanceof IllnessBean) {
                return ((IllnessBean) item).getName();
            } else if (item instanceof DistrictBean) {
                return ((DistrictBean) item).getName();
            }
            return item.toString();
        }
        return null;
    }

    public int getItemsCount() {
        return items.length;
    }
}
