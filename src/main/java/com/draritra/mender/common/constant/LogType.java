/*
 * Integer codes 1 to 5, one for each kind of activity log entry, read as plain int values.
 */
package com.draritra.mender.common.constant;

/**
 * 活动记录的类型定义
 *
 */
public class LogType {

    public static final int DIET = 1;

    public static final int BLOOD = 2;

    public static final int HEIGHT = 3;

    public static final int TROUBLE = 4;

    public static final int PROTEIN = 5;


}
