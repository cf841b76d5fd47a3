package com.draritra.mender.common.constant;

/**
 * 支付的状态
 *
 */
public class PayStatus {
    //未支付状态
    public static final int NOPAY = 0;
    //未确认状态
    public static final int UNCONFIRMED = 1;
    //已经支付状态
    public static final int PAYED = 2;
}
