package com.draritra.mender.common.constant;

/**
 * 优惠券的状态
 *
 */
public class CouponStatus {

    //正常状态
    public static final int COUPON_NORMAL = 0;
    //过期状态
    public static final int COUPON_EXPIRE = 1;
    //失效状态
    public static final int COUPON_SHIXIAO = 2;
    //使用中状态
    public static final int COUPON_PAYING = 3;
}
