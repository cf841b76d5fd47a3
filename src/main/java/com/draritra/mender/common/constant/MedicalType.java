package com.draritra.mender.common.constant;

/**
 * 医疗的类型
 *
 */
public class MedicalType {

    //降糖药 ： 1
    public static final int JIANGTANGYAO = 1;
    //降压药 ： 2
    public static final int JIANGYAYAO = 2;
    //调脂药 ： 3
    public static final int TIAOZHIYAO = 3;
    //胰岛素 ： 4
    public static final int YIDAOSU = 4;
}
