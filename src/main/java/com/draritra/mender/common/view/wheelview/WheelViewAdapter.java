/*
 * View-based wheel contract that builds item and empty views from an optional cached view, reports
 * a count and registers data-set observers.
 */
package com.draritra.mender.common.view.wheelview;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {
	
    View getItem(int index, View cachedView, ViewGroup parent);

    View getEmptyItem(View cachedView, ViewGroup parent);

    void registerDataSetObserver(DataSetObserver observer);

    void unregisterDataSetObserver(DataSetObserver observer);

    int getItemsCount();
}
