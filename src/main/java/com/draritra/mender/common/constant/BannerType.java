/*
 * Holds integer banner target codes, a string prefix for product links and an enum of link scheme
 * prefixes.
 */
package com.draritra.mender.common.constant;

/**
 *广告的类型
 *
 */
public class BannerType {
    /**
     * 跳转血糖
     * */
    public static final int SUGAR = 1;
    /**
     * 商铺购买
     * */
    public static final int SHOPCITY = 2;

    /**
     * 知识库
     * */
    public static final int KNOWLEDGE = 3;
    /**
     * 首页宣传页跳转类型  患者APP广告定义
     * */
    public static final int BANNER_TYPE_LAUNCH_PATIENT = 4;
    /**
     * 首页宣传页跳转类型  医生APP广告定义
     * */
    public static final int BANNER_TYPE_LAUNCH_DOCTOR = 5;


    /**
     * 跳转商品的前缀，后接商品id
     * */
    public static final String GOTO_PRODUCT = "custom://goto_product/";

    /**
     * Each constant carries the scheme prefix passed to its constructor, which getType returns.
     */
    public enum ClickType {
        HTTP("http://"),
        /**
         * CUSTOM's prefix is the start of GOTO_PRODUCT, so a product link begins with
         * CUSTOM.getType().
         */
        CUSTOM("custom://");

        private String type;
        ClickType(String type){
            this.type =type;
        }

        public String getType() {
            return type;
        }
    }
}
