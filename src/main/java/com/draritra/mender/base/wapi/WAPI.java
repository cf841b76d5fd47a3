/*
 * Holds the server base addresses and builds image URLs from stored ids. Relative ids get the
 * online base prefixed, and the thumbnail variant inserts "_L" before the file extension. Both
 * helpers return an empty string for null or empty input.
 */
package com.draritra.mender.base.wapi;

import android.text.TextUtils;

/**
 * WAPI接口
 */
public class WAPI {

	/** 接口测试地址 */
	public static final String WAPI_URL_TEST = "http://api.test.example/";
	/** 接口正式地址 */
	public static final String WAPI_URL_ONLINE = "http://api.online.example/";

	/** =====车辆管理信息======*/
	/** 正式 */
	public static final String WAPI_CAR_URL_ONLINE = WAPI_URL_ONLINE + "download/dic.zip";
	/** 测试 */
	public static final String WAPI_CAR_URL_TEST = WAPI_URL_TEST + "download/dic.zip";
	/** 车辆管理数据字典版本 */
	public static final int WAPI_DIC_SN = 0x1;
	
	/**=====积分兑换===== */
	/** 正式-兑换历史记录*/
	public static final String WAPI_INTEGRAL_HISTORY_ONLINE = "http://cms.online.example/admin.php?r=events/HCGEvents/pointsOrderList";
	/** 测试-兑换历史记录*/
	public static final String WAPI_INTEGRAL_HISTORY_TEST = "http://cms.test.example/cms/admin.php?r=events/HCGEvents/pointsOrderList";
	
	/** 正式-兑换积分*/
	public static final String WAPI_INTEGRAL_ONLINE = "http://cms.online.example/admin.php?r=events/HCGEvents/points";
	/** 测试-兑换积分*/
	public static final String WAPI_INTEGRAL_TEST = "http://cms.test.example/cms/admin.php?r=events/HCGEvents/points";
	
	/** 正式-兑换规则*/
	public static final String WAPI_DUIHUAN_RULE = "http://cms.online.example/admin.php?r=events/HCGEvents/withDrawRule";
	/**=====积分兑换end===== */
	
	/** 正式-推荐奖励*/
	public static final String WAPI_RECOMMEND_URL = "http://www.online.example/";
	
	public static String urlFormatRemote(String imgId) {
		// TextUtils.isEmpty covers both null and "".
		if(TextUtils.isEmpty(imgId)){
			return "";
		}
		StringBuilder sb = new StringBuilder();
		if (!imgId.contains("http")) {
			sb.append(WAPI_URL_ONLINE);
		}
		sb.append(imgId);
		
		return sb.toString();
	}
	
	public static String urlFormatThumbnail(String imgId) {
		if(TextUtils.isEmpty(imgId)){
			return "";
		}
		StringBuilder sb = new StringBuilder();
		if (!imgId.contains("http")) {
			sb.append(WAPI_URL_ONLINE);
		}
        // The extension is taken as four characters, as in ".png" or ".jpg", unless the id ends in
        // ".jpeg". An id with no extension, such as "abcdef", still gets "_L" four characters from
        // the end, giving "ab_Lcdef" after any prefix.
        int suffixLength=4;
        if(imgId.endsWith(".jpeg")){
        	suffixLength=5;
        }
        // This runs after the prefix is already in the builder, but returning "" discards it; ids
        // shorter than the extension length give an empty string.
        if(imgId.length()<suffixLength){
        	return "";
        }
        // For "img/a.jpeg" the result is the prefix plus "img/a", then "_L", then ".jpeg".
        sb.append(imgId.substring(0, imgId.length()-suffixLength));
        sb.append("_L");
        sb.append(imgId.substring(imgId.length()-suffixLength,imgId.length()));

		return sb.toString();
	}

}
