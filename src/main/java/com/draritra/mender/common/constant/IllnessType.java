/*
 * Integer codes 1 to 6 for categories of illness information, where 6 marks that nothing was
 * chosen.
 */
package com.draritra.mender.common.constant;

/**
 * 病情信息的类型定义
 */
public class IllnessType {
    public static final int TANGNIAOBINGLEIXING = 1;//糖尿病类型
    public static final int QIBINGFANGSHI = 2;//起病方式
    public static final int QIBINGZHENGZHUANG = 3;//起病症状
    public static final int YIBAOLEIXING = 4;//医保类别
    public static final int QITAZHENDUAN = 5;//其他疾病诊断
    public static final int WEIXUANZE = 6;//没有选择


}
