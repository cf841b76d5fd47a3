/*
 * Profile fields for registering a user. checkParams validates them in a fixed order and returns
 * the first failing field as a UserInfoError, or UserInfoError_No when all pass. Along the way it
 * replaces a null sex or haveHeartDisease with its default, so calling it can change the object.
 */
package com.calnenex.osdk;

import com.calnenex.http.util.Validator;

public class UserInfo {
    /**
     * 唯一标识号。必填
     */
    public String       openId;
    /**
     * 姓名
     */
    public String       realName;
    /**
     * 用户名(昵称、账号等)
     */
    public String       userName;
    /**
     * 性别,默认为SEX.SECRET
     */
    public SEX          sex             = SEX.SECRET;
    /**
     * 手机号码
     */
    public String       phone;
    /**
     * 身份证号码
     */
    public String       cid;
    /**
     * 电子邮箱
     */
    public String       email;
    /**
     * 地址
     */
    public String       addr;
    /**
     * 年龄
     */
    public int          age             = 0;
    /**
     * 历史病史
     */
    public String       medicalHistory;
    /**
     * 有无心脏病，如不填，则默认为UNKNOW
     */
    public HEART_DISEASE haveHeartDisease = HEART_DISEASE.UNKNOW;
    /**
     * 其他情况
     */
    public String       appeal;
    /**
     * 身高
     */
    public int          height          = 0;
    /**
     * 体重
     */
    public int          weight          = 0;

    private static final boolean STRICT_CHECK = true;
    /** 检查字段格式 */
    public UserInfoError checkParams() {
        // Checks stop at the first failure, so an object with both a bad phone and a negative age
        // reports only UserInfoError_Phone. openId (limit 45) and realName (limit 20) are
        // required: empty or too long fails.
        if (Validator.isEmpty(openId)||Validator.isTooLong(openId, 45, STRICT_CHECK)) {
            return UserInfoError.UserInfoError_OpenId;
        } else if (Validator.isEmpty(realName)||Validator.isTooLong(realName, 20, STRICT_CHECK)) {
            return UserInfoError.UserInfoError_RealName;
        }
        // A null sex becomes SECRET instead of failing. This runs only when openId and realName
        // pass, so an early return leaves sex null.
        if (sex == null) {
            sex = SEX.SECRET;
        }
        // Optional fields are checked only when non-empty: phone must pass isValidPhone, cid is
        // limited to 19, email to 50 plus a format check, and addr to 30.
        if (!Validator.isEmpty(phone) && !Validator.isValidPhone(phone)) {
            return UserInfoError.UserInfoError_Phone;
        } else if (!Validator.isEmpty(cid) && Validator.isTooLong(cid, 19, STRICT_CHECK)) {
            return UserInfoError.UserInfoError_Cid;
        } else if (!Validator.isEmpty(email)&&(Validator.isTooLong(email, 50, STRICT_CHECK)
                ||!Validator.isValidEmail(email))) {
            return UserInfoError.UserInfoError_Email;
        } else if (!Validator.isEmpty(addr)&&Validator.isTooLong(addr, 30, STRICT_CHECK)) {
            return UserInfoError.UserInfoError_Addr;
        } else if (age < 0) {
            return UserInfoError.UserInfoError_Age;
        } else if (!Validator.isEmpty(medicalHistory)&&Validator.isTooLong(medicalHistory, 10, STRICT_CHECK)) {
            return UserInfoError.UserInfoError_MedicalHistory;
        } else if (!Validator.isEmpty(appeal)&&Validator.isTooLong(appeal, 50, STRICT_CHECK)) {
            return UserInfoError.UserInfoError_Appeal;
        } else if (height < 0) {
            return UserInfoError.UserInfoError_Height;
        } else if (weight < 0) {
            return UserInfoError.UserInfoError_Weight;
        }
        // Filled only after every earlier check passes, so a failure above leaves a null
        // haveHeartDisease as it was.
        if (haveHeartDisease == null) {
            haveHeartDisease = HEART_DISEASE.UNKNOW;
        }
        // userName is checked last, after the defaults have been filled in, so a too-long userName
        // still returns an error with sex and haveHeartDisease already replaced.
        if (!Validator.isEmpty(userName)&&Validator.isTooLong(userName, 50, STRICT_CHECK)) {
            return UserInfoError.UserInfoError_UserName;
        }
        return UserInfoError.UserInfoError_No;
    }

    /**
     * Each constant carries a code string ("0", "1", "2") that the constructor sets, replacing the
     * "" initializer.
     */
    public static enum SEX {
        SECRET("0"),//
        MALE("1"),//
        FAMALE("2");//
        String string = "";

        SEX(String string) {
            this.string = string;
        }
    }

    /**
     * Codes run "0" for UNKNOW, "1" for NO and "2" for YES.
     */
    public static enum HEART_DISEASE {
        UNKNOW("0"),//
        NO("1"),//
        YES("2");//
        String string = "";

        HEART_DISEASE(String string) {
            this.string = string;
        }
    }


    /** 错误类型 */
    public static enum UserInfoError {
        UserInfoError_OpenId,//
        UserInfoError_RealName,//
        UserInfoError_Phone,//
        UserInfoError_Cid,//
        UserInfoError_Email,//
        UserInfoError_Addr,//
        UserInfoError_Age,//
        UserInfoError_MedicalHistory,//
        UserInfoError_Appeal,//
        UserInfoError_Height,//
        UserInfoError_Weight,//
        UserInfoError_UserName,//
        UserInfoError_No;//
    }
}
