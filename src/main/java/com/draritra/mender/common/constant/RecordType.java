package com.draritra.mender.common.constant;

/**
 *
 * 记录活动的类型
 *
 */
public class RecordType {
    //血糖记录
    public static final int TYPE_SUGAR = 1;
    //运动的情况
    public static final int TYPE_SPORT = 2;
    //服用药物的情况
    public static final int TYPE_MEDICINE= 3;
    //饮食记录
    public static final int TYPE_DIET = 4;
    //血压情况
    public static final int TYPE_BLOODPRESSURE = 5;
    //身高体重
    public static final int TYPE_HEIGHT= 6;
    //尿糖化验
    public static final int TYPE_HBA1C = 7;
}
