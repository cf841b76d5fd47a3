/*
 * String action names for the app's broadcasts; sender and receiver match only when both use the
 * exact same string.
 */
package com.draritra.mender.common.constant;

/**
 * 本应用的广播Action定义
 *
 */
public class BroadCastAction {

    public static final String RECEVIED_EXIT = "recevied_exit";//当前活动退出的广播
    public static final String UPDATE_MEDICALRECORD = "update_medicalrecord";//更新就医记录
    public static final String RECEVIED_NEWMSG = "recevied_newmsg";//接受到新消息的广播
    public static final String RECEVIED_ALLNEWMSG = "recevied_allnewmsg";//接受到所有新消息的广播


}
