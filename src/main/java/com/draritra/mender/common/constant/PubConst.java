/*
 * Holds string keys shared across the app: names for values it stores, passes or sends, such as
 * login input, user and order ids, location, blood sugar bounds and display attributes, plus a
 * dictionary file extension. Each one is a compile-time constant, so a value written under one key
 * is found again only by code that reads the same constant.
 */
package com.draritra.mender.common.constant;

/**
 *本应用的常量定义
 *
 */
public class PubConst {

    public static final String KEY_UUID = "uuid";
    public static final String KEY_VERIFY = "verify";
    public static final String KEY_MOBILE = "mobile";
    //融云SDK token
    public static final String KEY_RONGYUN = "rongToken";
    public static final String KEY_USER_ID = "userId";
    public static final String KEY_RIGHT = "right";

    /**
     * Separate from KEY_USER_ID: this key's string is session_userid, while KEY_USER_ID uses
     * userId, so the two never address the same entry.
     */
    public static final String KEY_LOGINED_USERID = "session_userid";
    public static final String KEY_LOGINED_STATUS = "loginStatus";
    /**
     * The value carries no leading dot.
     */
    public static final String DICT_FILE_EXT = "dic";//扩展名
    public static final String INPUT_LOGIN_USERNAME = "username";
    public static final String INPUT_LOGIN_PASSWORD = "password";
    public static final String KEY_USER_NICKNAME = "nickname";
    public static final String KEY_USER_PROVINCENAME = "provinceName";
    public static final String KEY_USER_PROVINCEID = "provinceId";

    public static final String KEY_ORDERID = "orderId";
    public static final String KEY_ID = "id";

    public static final String KEY_DELIVERID = "deliverId";

    public static final String INITEXTERNALSTORAGE = "initexternalstorage";

    public static final String MSGPUSH = "msgpush";//消息推送
    public static final String GPS = "GPS";//GPS信息
    public static final String QUICKASK_WINDOW_TIME="quickask_window_time";
    public static final String BANNERS= "banners";//首页banner列表

    /**
     * Latitude and longitude use separate keys, and a value saved under the longitude key is found
     * only under its exact string, longtitude.
     */
    public static final String LATITUDE = "latitude";//纬度
    public static final String LONGTITUDE = "longtitude";//经度

    public static final String DICT_CITY = "city";//城市
    public static final String DICT_DISTRICTS = "districts";//地区
    public static final String DICT_CARBRANDS = "carbrands";//车辆品牌

    public static final String KEY_DICSN = "dicsn";//字典版本号

    public static final String HEADIMAGE= "headimage";//获得首页头像

    public static final String USER= "user";//用户信息
    public static final String DATA="data";//数据
    public static final String ADDRESS="address";//地址
    public static final String UPDATESUGAR="updatesugar";//记录血糖

    public static final String TYPE="type";
    public static final String KEY_ISSTARTED="isstarted";//小卡是否开始使用 0 没有开始  1开始
    /**
     * These four keys split the blood sugar bounds by meal timing and by direction, giving one key
     * each for the upper and lower bound before and after meals.
     */
    public static final String UPBOUND_AFTER="upbound_after";//餐后上限
    public static final String UPBOUND_BEFORE="upbound_before";//餐前上限
    public static final String DOWNBOUND_BEFORE="downbound_before";//餐前下限
    public static final String DOWNBOUND_AFTER="downbound_after";//餐后下限
    public static final String RECOMMENDURL="recommendurl";//推荐
    public static final String KEY_TITLE="title";//属性 title
    public static final String KEY_CONTENT= "content";
    public static final String KEY_COLOR = "color";//属性 color

    //当前选择车型列表
    public static final String KEY_USERCAR= "usercar";//车型
}
