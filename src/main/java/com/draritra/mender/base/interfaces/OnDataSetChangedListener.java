/*
 * Listener contract for data-change notices, passed as three Bundles, and for UI refreshes, passed
 * as one.
 */
package com.draritra.mender.base.interfaces;

import android.os.Bundle;

/**
 * 实现数据集变化后刷新UI的接口,<br>
 * 类似Adapter的notifyDataSetChanged()
 *
 */
public interface OnDataSetChangedListener {

	public void onDataSetChaned(Bundle fragmentTag,Bundle action,Bundle bundle);

	public void onRefreshUI(Bundle bundle);
}
