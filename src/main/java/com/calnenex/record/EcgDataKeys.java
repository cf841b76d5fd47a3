package com.calnenex.record;

/**
 * ECG数据key
 *
 */
public interface EcgDataKeys {
    /**
     * 心电数据
     */
    public static final String MAIN_KEY = "main";

    /**
     * 点趋势
     */
    public static final String TREND_KEY = "trend";

    /**
     * rr间期
     */
    public static final String RR_KEY = "rr";
}
