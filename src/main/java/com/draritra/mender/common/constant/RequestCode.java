/*
 * Integer request codes, kept as static constants, that tell which screen or operation a request
 * or activity result belongs to. The values are grouped by hundreds per area and are all distinct,
 * so callers can switch on them without clashes.
 */
package com.draritra.mender.common.constant;

public class RequestCode {

    // 请求码

    public final static int LOGIN_REQUEST_CODE = 101; // 登录请求码
    public final static int REGISTPHONE_REQUEST_CODE = 102; // 注册获取验证码请求码
    public final static int REGISTINFO_REQUEST_CODE = 103;
    public final static int REGISTPHOTO_REQUEST_CODE = 104; // 注册完善信息请求码
    public final static int REGISTPHOTO_CAMERA_REQUEST_CODE = 107; // 拍照请求码
    public final static int REGISTPHOTO_LOCAL_REQUEST_CODE = 108; // 从本地相册选择请求码
    public final static int REGISTPHOTO_CUT_REQUEST_CODE = 109; // 照片裁剪请求码
    public final static int BINDMOBILE_REQUEST_CODE = 110; // 第三方绑定手机请求码
    public final static int FINDBACKPW_REQUEST_CODE1 = 111; // 找回密码获取验证码请求码
    public final static int FINDBACKPW_REQUEST_CODE2 = 112; // 找回密码重新设置密码
    public final static int MAINTAB_REQUEST_CODE = 201; // 切换tab请求码
    public final static int MYASKDOCTOR_REQUEST_CODE = 301; // 我的问医页获取数据请求码
    public final static int ASKDETAILS_REQUEST_CODE = 302; // 问答详情页获取数据请求码
    /**
     * Declared after the 3xx codes but numbered 106, inside the 1xx registration range.
     */
    public final static int AUDIO_REQUEST_CODE = 106; // 录音请求码
    public final static int CONTACT_REQUEST_CODE = 901; // 联系人请求码
    public final static int MINEINFO_REQUEST_CODE = 911; // 获取个人信息请求码

    /**
     * The 4xx block covers address, shop and health-report selection.
     */
    public final static int ADDRESSSELECT_REQUEST_CODE = 411; // 地址选择请求码
    public final static int SHOPRESSSELECT_REQUEST_CODE = 412; // 选择店铺请求码
    public final static int HEALTH_REPORT_REQUEST_CODE = 413;
}
