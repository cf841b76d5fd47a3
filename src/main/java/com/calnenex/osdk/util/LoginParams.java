package com.calnenex.osdk.util;

/**
 * Login values of one user and app, built by OsdkManager.buildRequest.
 */
public final class LoginParams {
    public String openId;
    public String appId;
    public String appPackageId;
    public String appSecret;
    public String thirdPartyId;
    public String loginAppType;
    public String loginAppVer;
    public String loginTermManufacturer;
    public String loginTermModel;
    public String loginTermOsVer;
    public String loginTermType;
    public String sdkVersion;
    public String imei;
}
