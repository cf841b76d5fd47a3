/*
 * Parses the common envelope of a reply: code, data, msg and mark are each read from the raw
 * response string. code also sets the numeric statusCode that isReady tests against 200.
 * Subclasses call handleResponse first and then read their own fields from data.
 */
package com.calnenex.osdk.response;

import com.calnenex.http.util.Validator;
import com.calnenex.http.util.TextUtils;
import com.calnenex.http.ApiCall;
import com.calnenex.http.RequestExecutor;

public class BaseResponse extends ApiCall {

    public static final String MARK_KEY = "mark";
    public static final String MSG_KEY = "msg";
    public static final String CODE_KEY = "code";
    public static final String DATA_KEY = "data";
    /**
     * These stay null when the matching key is absent or empty in the reply.
     */
    protected String code;
    protected String data;
    protected String msg;
    protected String mark;
    /**
     * 响应状态码
     */
    public int statusCode = 0;

    public BaseResponse(RequestExecutor executor) {
        super(executor);
    }

    private String getResponse() {
        return this.data;
    }

    private String getResponseText() {
        return this.msg;
    }

    private String getMark() {
        return this.mark;
    }


    /**
     * Returns the raw code string as parsed, or null when none was found.
     */
    public final String isSuccess() {
        return this.code;
    }

    @Override
    public void handleResponse() {
        // Set by RequestSender.send just before this method is called.
        String result = this.response.responseString;

        String strData;
        // Each key is read in its own try block, so a failure on one does not stop the others.
        try {
            strData = request("data", result);
            if (!Validator.isEmpty(strData)) {
                this.data = strData;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A non-numeric code such as "SDK_6" is still stored in code, but parseInt then throws and
        // the error is dropped, so statusCode keeps its prior value and subclasses may map it
        // afterwards.
        try {
            strData = request("code", result);
            if (!Validator.isEmpty(strData)) {
                this.code = strData;
                //设置响应状态码
                this.statusCode = Integer.parseInt(code);
            }
        } catch (Exception e) {
        }


        try {
            strData = request("msg", result);
            if (!Validator.isEmpty(strData)) {
                this.msg = TextUtils.decode(strData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            strData = request("mark", result);
            if (!Validator.isEmpty(strData)) {
                this.mark = strData;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public final boolean isReady() {
        if(statusCode == 200){
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        String cls = getClass().getSimpleName();

        StringBuilder builder = new StringBuilder();
        builder.append("[ ").append(cls).append("::");
        builder.append(" code:").append(this.code).append(",");
        builder.append(" data:").append(this.data).append(",");
        builder.append(" msg:").append(this.msg).append(",");
        builder.append(" mark:").append(this.mark);
        builder.append(" ]");
        String value = builder.toString();
        return value;
    }
}
