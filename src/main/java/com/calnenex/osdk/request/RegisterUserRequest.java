/*
 * Collects registration details for a user and converts them to form parameters. setFields fills
 * the required identity fields in one step and refuses partial input, and validate applies length
 * and format limits to the current field values. getParams emits only non-empty fields, in a fixed
 * order. Fields that setFields does not cover, such as sex, age, cardNo, mail, address and
 * medicalType, are set directly on the public fields.
 */
package com.calnenex.osdk.request;

import com.calnenex.http.util.Validator;
import com.calnenex.http.BaseRequest2;

import java.util.LinkedHashMap;

public final class RegisterUserRequest extends BaseRequest2 {
    private static final boolean enabled = true;

    public String name;

    public String otherId;

    public String appId;

    public String appName;

    public String userOrgId;

    public String userOrgName;

    public String fullName;

    public String sex;

    public String age;

    public String phone;

    public String cardNo;

    public String mail;

    public String address;

    public String medicalType;
    public String appTypeName;

    /**
     * Requires name, otherId, appId, appName, userOrgId, userOrgName, appTypeName and fullName to
     * be non-empty; phone is copied but may be empty. On any failure no field is changed and false
     * is returned.
     */
    private boolean setFields(String name, String otherId, String appId, String appName, String userOrgId, String userOrgName, String phone, String fullName, String appTypeName) {
        boolean result = false;

        if ((!Validator.isEmpty(name)) && (!Validator.isEmpty(otherId)) && (!Validator.isEmpty(appId)) && (!Validator.isEmpty(appName)) && (!Validator.isEmpty(userOrgId)) && (!Validator.isEmpty(userOrgName))
                && (!Validator.isEmpty(appTypeName)) && (!Validator.isEmpty(fullName))
                ) {
            this.name = name;
            this.otherId = otherId;
            this.appId = appId;
            this.appName = appName;
            this.userOrgId = userOrgId;
            this.userOrgName = userOrgName;

            this.phone = phone;
            this.fullName = fullName;
            this.appTypeName = appTypeName;
            result = true;
        }
        return result;
    }

    /**
     * The flag starts true and each checkLength call that reports true clears it, so all checks
     * run and any single one can make the result false. The limits passed are 50 for name and
     * mail, 45 for otherId, 25 for appName and userOrgName, 30 for address, 11 for phone, 20 for
     * fullName, 19 for cardNo and 10 for medicalType.
     */
    private boolean validate() {
        // Local flag, separate from the static field of the same name.
        boolean enabled = true;
        if (Validator.checkLength(this.name, 50, Boolean.valueOf(true))) {
            enabled = false;
        }
        if (Validator.checkLength(this.otherId, 45, Boolean.valueOf(true))) {
            enabled = false;
        }
        if (Validator.checkLength(this.appName, 25, Boolean.valueOf(true))) {
            enabled = false;
        }
        if (Validator.checkLength(this.userOrgName, 25, Boolean.valueOf(true))) {
            enabled = false;
        }
        if (Validator.checkLength(this.address, 30, Boolean.valueOf(true))) {
            enabled = false;
        }
        if (Validator.checkLength(this.phone, 11, Boolean.valueOf(true))) {
            enabled = false;
        }
        if (Validator.checkLength(this.fullName, 20, Boolean.valueOf(true))) {
            enabled = false;
        }
        if (Validator.checkLength(this.cardNo, 19, Boolean.valueOf(true))) {
            enabled = false;
        }
        if (Validator.checkLength(this.medicalType, 10, Boolean.valueOf(true))) {
            enabled = false;
        }
        if (Validator.checkLength(this.mail, 50, Boolean.valueOf(true))) {
            enabled = false;
        }
        // Phone and mail format checks apply only when a value is present, so an empty phone or
        // mail passes.
        if ((!Validator.isEmpty(this.phone)) && (!Validator.isDigits(this.phone))) {
            enabled = false;
        }
        if ((!Validator.isEmpty(this.mail)) && (!Validator.isEmail(this.mail))) {
            enabled = false;
        }
        return enabled;
    }

    /**
     * Empty or missing fields are left out instead of sent as blanks; with only name and fullName
     * set, the map holds just name and full_name, in that order.
     */
    @Override
    public final LinkedHashMap getParams() {
        LinkedHashMap params = new LinkedHashMap();
        if (!Validator.isEmpty(this.name)) {
            params.put("name", this.name);
        }
        if (!Validator.isEmpty(this.otherId)) {
            params.put("other_id", this.otherId);
        }
        if (!Validator.isEmpty(this.appId)) {
            params.put("app_id", this.appId);
        }
        if (!Validator.isEmpty(this.appName)) {
            params.put("app_name", this.appName);
        }
        if (!Validator.isEmpty(this.userOrgId)) {
            params.put("User_Org_Id", this.userOrgId);
        }
        if (!Validator.isEmpty(this.userOrgName)) {
            params.put("User_Org_Name", this.userOrgName);
        }
        if (!Validator.isEmpty(this.fullName)) {
            params.put("full_name", this.fullName);
        }
        if (!Validator.isEmpty(this.sex)) {
            params.put("sex", this.sex);
        }
        if (!Validator.isEmpty(this.age)) {
            params.put("age", this.age);
        }
        if (!Validator.isEmpty(this.phone)) {
            params.put("phone", this.phone);
        }
        if (!Validator.isEmpty(this.cardNo)) {
            params.put("card_no", this.cardNo);
        }
        if (!Validator.isEmpty(this.mail)) {
            params.put("mail", this.mail);
        }
        if (!Validator.isEmpty(this.address)) {
            params.put("address", this.address);
        }
        if (!Validator.isEmpty(this.medicalType)) {
            params.put("medical_type", this.medicalType);
        }
        if (!Validator.isEmpty(this.appTypeName)) {
            params.put("app_type_name", this.appTypeName);
        }
        return params;
    }


    @Override
    public final String getUrl() {
        return "/api/iphone/sdk/RegisterUser/?auth_code=YOUR_AUTH_CODE";
    }


}
