/*
 * Caches the single text view of a single-choice row, stored as the row's tag.
 */
package com.draritra.mender.base.adapter;

import android.widget.TextView;

public class CategoryHolder {

	public TextView tv_date;

}
