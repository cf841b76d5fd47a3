/*
 * Gives each of four order kinds an integer code from 1 to 4 and a two-letter string code.
 */
package com.draritra.mender.common.constant;

public class OrderType {
    public static final int ORDER_SERVICE 		= 1;	//服务
    public static final int ORDER_TEAMBUY 		= 2;	//团购
    public static final int ORDER_PRODUCT 		= 3;	//商品订单
    public static final int ORDER_INSURANCE 	= 4;	//预算险

    /**
     * The string codes run in the same order as the integers, so SE goes with 1 and IN with 4.
     */
    public static final String SERVICE 		= "SE";
    public static final String TEAMBUY 		= "TE";
    public static final String PRODUCT 		= "PR";
    public static final String INSURANCE 	= "IN";
}
