/*
 * Groups three text views that a row can cache for reuse.
 */
package com.draritra.mender.base.adapter;

import android.widget.TextView;

public class ValueHolder {
	
	public TextView tv_left;
	
	public TextView tv_middle;
	
	public TextView tv_right;

}
