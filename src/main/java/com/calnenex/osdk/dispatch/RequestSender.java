/*
 * Sends one API request and feeds the reply into a response object. A caller builds a request
 * subclass, which supplies its path and form parameters, and passes it with a matching response.
 * send chooses a base URL, posts through the shared HttpTransport via a fresh RequestDispatcher,
 * then stores the raw reply on the response and calls its handleResponse to parse it. The typed
 * send methods only narrow the argument types.
 */
package com.calnenex.osdk.dispatch;

import com.calnenex.http.ApiCall;
import com.calnenex.http.BaseRequest2;
import com.calnenex.http.RequestDispatcher;
import com.calnenex.http.Response;
import com.calnenex.osdk.request.HttpTransport;
import com.calnenex.osdk.request.RecordInfoRequest;
import com.calnenex.osdk.request.RegisterUserRequest;
import com.calnenex.osdk.request.ValidateSdkRequest;
import com.calnenex.osdk.request.ValidateUserRequest;
import com.calnenex.osdk.response.AppOrgResponse;
import com.calnenex.osdk.response.SimpleResponse;
import com.calnenex.osdk.response.UserIdResponse;
import com.calnenex.osdk.response.UserInfoResponse;

public final class RequestSender {
    HttpTransport transport;

    RequestConfig config;

    public RequestSender(RequestConfig config) {
        this.transport = new HttpTransport();
        this.config = config;

    }

    /**
     * Plain concatenation: the shown request paths all begin with a slash, so no separator is
     * added here.
     */
    private String buildUrlA(String apiUrl) {
        return this.config.urlA + apiUrl;
    }

    public void sendValidateUser(ValidateUserRequest request, UserInfoResponse response) throws Exception {
        send(request, response);
    }

    private void sendValidateSdk(ValidateSdkRequest request, AppOrgResponse response) throws Exception {
        send(request, response);
    }

    public void sendRegisterUser(RegisterUserRequest request, UserIdResponse response) throws Exception {
        send(request, response);
    }

    private void sendRecordInfo(RecordInfoRequest request, SimpleResponse response) throws Exception {
        send(request, response);
    }

    private String buildUrlB(String apiUrl) {
        return this.config.urlB + apiUrl;
    }

    public final void send(BaseRequest2 request, ApiCall response) throws Exception {
        String apiUrl = request.getUrl();
        String baseUrl;
        // requests carrying a file go to urlB, all others to urlA
        if (request.file == null) {
            baseUrl = buildUrlA(apiUrl);

        } else {
            baseUrl = buildUrlB(apiUrl);
        }
        RequestDispatcher reqDispatcher = new RequestDispatcher(this.transport);
        Response cbkResponse = reqDispatcher.uploader.upload(baseUrl, request.getParams(), request.file);
        // A null reply leaves the caller's response unparsed, with no error raised.
        if (null != cbkResponse) {
            if (null != response) {
                if (null != cbkResponse) {
                    // The raw reply must be set first, since BaseResponse.handleResponse reads
                    // response.responseString from it.
                    response.response = cbkResponse;
                    response.handleResponse();
                }
            } else {
                cbkResponse.toString();
            }
        }

    }
}
