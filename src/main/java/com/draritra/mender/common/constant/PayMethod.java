/*
 * Integer codes 1 to 4 for the supported payment methods.
 */
package com.draritra.mender.common.constant;

public class PayMethod {
	public static final int WECHAT = 1;
	public static final int ALIPAY = 2;
	public static final int UNIPAY = 3;
	public static final int CASH = 4;
}
