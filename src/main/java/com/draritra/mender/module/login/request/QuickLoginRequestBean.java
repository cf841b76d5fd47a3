/*
 * Builds the quick login request with a third-party user id and type, a channel and a device uuid;
 * every instance gets action id 20103.
 */
package com.draritra.mender.module.login.request;

import com.draritra.mender.base.wapi.BaseRequest;

/**
 * 快速登录请求类
 *
 *
 */
public class QuickLoginRequestBean extends BaseRequest {
    /**
     * 渠道号
     */
    private int channel;
    /**
     * 第三方用户ID
     */
    private String quickId;
    /**
     * 第三方接口类型
     */
    private int quickType;
    /**
     * 唯一设备号
     */
    private String uuid;

    public QuickLoginRequestBean() {
        // Both constructors set the same action id, so a bean built either way targets the same
        // server action.
        super.setActId(20103);
    }

    /**
     * Routes each value through its setter, so any logic later added to a setter also applies to
     * construction.
     */
    public QuickLoginRequestBean(String userQuickId, int userQuickType, int channel, String mUuid) {
        super.setActId(20103);
        this.setQuickId(userQuickId);
        this.setQuickType(userQuickType);
        this.setChannel(channel);
        this.setUuid(mUuid);
    }

    public int getChannel() {
        return channel;
    }

    public String getQuickId() {
        return quickId;
    }

    public int getQuickType() {
        return quickType;
    }

    public String getUuid() {
        return uuid;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setQuickId(String quickId) {
        this.quickId = quickId;
    }

    public void setQuickType(int quickType) {
        this.quickType = quickType;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
