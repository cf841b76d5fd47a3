package com.draritra.mender.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView for a figure such as the points total.
 */
public class JumpTextView extends TextView {

	public JumpTextView(Context context) {
		super(context);
	}

	public JumpTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public JumpTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
