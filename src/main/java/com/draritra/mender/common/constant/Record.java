/*
 * Integer record type codes with gaps and out of order, for example 3 to 9, 17, 18 and 24 to 27.
 */
package com.draritra.mender.common.constant;

/**
 * 产生各类数据的记录
 *
 */
public class Record {

    /**
     * These order codes are not the OrderType values: service is 3 here but 1 there, so a value
     * from one class must not be compared against the other.
     */
    public static final int ORDER_SERVICE 		= 3;
    public static final int ORDER_TEAMBUY 		= 4;
    public static final int ORDER_PRODUCT 		= 5;
    public static final int ORDER_INSURANCE 	= 6;

    public static final int USER_CAR 			= 7;
    public static final int TASK 				= 8;
    public static final int MENDER_PUBLISH_SERVICE = 9;
    public static final int KNOWLEGE = 25;
    public static final int CUSTOM_GLUCOMETERS = 26;
    public static final int BLOOD_FAT = 27;
    public static final int ORDER = 24;

    public static final int DELIVER = 17;
    public static final int QUESTION = 18;

}
