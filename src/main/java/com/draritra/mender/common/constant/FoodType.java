package com.draritra.mender.common.constant;

/**
 * 食物分类
 *
 */
public class FoodType {

    //主食类 成分  ---> 1
    public static final int PRICIPAL = 1;
    //肉类 成分  ---> 2
    public static final int MEAT = 2;
    //素菜 成分  ---> 3
    public static final int VEGETABLES = 3;
    //水果 成分  ---> 4
    public static final int FRUITS = 4;
    //饮品 成分  ---> 5
    public static final int DRINKS = 5;
    //谷薯类 分类  ---> 1
    public static final int CATEGORY_GUSHU = 1;

    //蔬菜类 分类 ---> 2
    public static final int CATEGORY_SHUCAI = 2;

    //水果类 分类 ---> 3
    public static final int CATEGORY_SHUIGUO = 3;

    //豆及其制品 分类 ---> 4
    public static final int CATEGORY_DADOU = 4;

    //乳类及其制品 分类 ---> 5
    public static final int CATEGORY_RULEI = 5;

    //肉、禽类及其制品 分类 ---> 6
    public static final int CATEGORY_ROUDAN = 6;

    //硬果类 分类 ---> 7
    public static final int CATEGORY_YINGGUO = 7;

    //油脂类 分类 ---> 8
    public static final int CATEGORY_YOUZHI = 8;
}
