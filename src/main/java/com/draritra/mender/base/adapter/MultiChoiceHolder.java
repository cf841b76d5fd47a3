/*
 * Groups a row's check box, container layout and name text view for reuse.
 */
package com.draritra.mender.base.adapter;

import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class MultiChoiceHolder {

    public CheckBox cb;
    public RelativeLayout layout;
    public TextView tv_name;

}
