/*
 * Builds the client initialization request: it carries a ClientInitBean payload on top of the
 * BaseRequest fields.
 */
package com.draritra.mender.module.login.request;

import com.draritra.mender.base.wapi.BaseRequest;
import com.draritra.mender.module.login.bean.ClientInitBean;
import com.draritra.mender.common.constant.Action;

/**
 * 客户端初始化请求
 *
 */
public class ClientInitRequestBean extends BaseRequest {
    private ClientInitBean clientInit;

    public ClientInitRequestBean() {
        // The action id and user type are fixed here, so callers only need to supply clientInit.
        super.setActId(Action.INIT_CLIENT);
        super.setUserType(2);
    }

    public ClientInitBean getClientInit() {
        return clientInit;
    }

    public void setClientInit(ClientInitBean clientInit) {
        this.clientInit = clientInit;
    }
}
