package com.draritra.mender.common.view;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Short static lookups of a string or drawable resource.
 */
public class ResLoader {

	/**
	 * Throws Resources.NotFoundException for an unknown id, as Resources.getString does.
	 */
	public static String String(Context context, int resId) {
		return context.getResources().getString(resId);
	}

	public static Drawable Drawable(Context context, int resId) {
		return context.getResources().getDrawable(resId);
	}
}
