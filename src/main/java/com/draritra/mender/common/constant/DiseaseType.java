/*
 * Integer codes 1 to 6 for kinds of dated disease entries, each with the date it stands for noted
 * beside it.
 */
package com.draritra.mender.common.constant;

/**
 * 病症类型定义
 *
 */
public class DiseaseType {

    public static final int SHOUZHEN = 1;//首诊日期
    public static final int FUZHEN = 2;//复诊日期
    public static final int HUAYANDAN = 3;//化验单日期
    public static final int BINGLI = 4;//病历日期
    public static final int CHUFANGYIZHU = 5;//处方医嘱日期
    public static final int XUECHANGGUI = 6;//血常规日期
}
