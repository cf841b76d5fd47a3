/*
 * Codes for the time of day a blood sugar reading belongs to, numbered 0 to 8 with no gaps, so
 * they can index a nine-element array or list directly.
 */
package com.draritra.mender.common.constant;

// 血糖值区间类型

public class SugarTime {

    public final static int BEFORE_BREAKFAST = 0;     // 早餐前
    public final static int AFTER_BREAKFAST  = 1;     // 早餐后
    public final static int BEFORE_LUNCH     = 2;     // 午餐前
    public final static int AFTER_LUNCH      = 3;     // 午餐后
    public final static int BEFORE_DINNER    = 4;     // 晚餐前
    public final static int AFTER_DINNER     = 5;     // 晚餐后
    public final static int BEFORE_SLEEP     = 6;     // 睡前
    public final static int IN_MIDNIGHT      = 7;     // 半夜2,3点
    public final static int RANDOM           = 8;     // 随机
}
