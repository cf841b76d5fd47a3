/*
 * Type codes sent with a user image upload to say which kind of picture it is, such as head
 * portrait, ID card, licence or certificate.
 */
package com.draritra.mender.common.constant;

//用户图片的上传类型
public class Upload {
    public final static int HEAD              = 1;    //头像
    public final static int IDCARD            = 2;    //身份证
    public final static int IDDRIVE           = 3;    //驾照图片
    public final static int QR_CODE           = 3;    //二维码
    public final static int DRIVING_PERMIT    = 4;    //行驶证
    public final static int USER_CAR          = 5;    //车的图片
    public final static int MENDER_CERTIFICATE = 6;    //修理工证书

}
