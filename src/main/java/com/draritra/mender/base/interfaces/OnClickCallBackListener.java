/*
 * Callback contract that hands a Bundle of arguments to a click handler.
 */
package com.draritra.mender.base.interfaces;

import android.os.Bundle;

public interface OnClickCallBackListener {

	void onClickCallBack(Bundle bundle);
}
