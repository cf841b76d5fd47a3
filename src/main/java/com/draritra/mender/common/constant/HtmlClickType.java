package com.draritra.mender.common.constant;

/**
 *web点击的一些定义
 *
 */
public class HtmlClickType {
    //跳转完善详细信息
    public static final int GO_COMPLETEDETAILINFO = 1;
    //产品详情
    public static final int GO_GOODSDETAIL = 2;
    //跳转到推荐码
    public static final int GO_RECOMMEND = 3;
}
