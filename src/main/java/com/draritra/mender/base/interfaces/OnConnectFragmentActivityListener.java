package com.draritra.mender.base.interfaces;

import android.os.Bundle;

/**
 * 实现Fragment与Activity通讯的接口
 */
public interface OnConnectFragmentActivityListener {
	/**
	 * 内部Fragment与Activity通讯
	 * @param bundle
	 */
	void notifyFragment(Bundle bundle);
}
