/*
 * Holds the server's reply to client initialization: the ServerInitBean, plus dicsn, dictag and
 * zfbBackUrl at the top level. ServerInitBean has fields with the same names, and nothing here
 * keeps the two sets in step.
 */
package com.draritra.mender.module.login.response;

import com.draritra.mender.base.wapi.BaseRespone;
import com.draritra.mender.module.login.bean.ServerInitBean;

public class ClientInitBeanResponseBean extends BaseRespone {
    /**
     * Primitive ints, so a reply that never sets these values reads back as 0, not null.
     */
    private int dicsn;
    private int dictag;
    private ServerInitBean serverInit;
    private String zfbBackUrl;

    public int getDicsn() {
        return dicsn;
    }

    public int getDictag() {
        return dictag;
    }

    public ServerInitBean getServerInit() {
        return serverInit;
    }

    public String getZfbBackUrl() {
        return zfbBackUrl;
    }

    public void setDicsn(int dicSN) {
        this.dicsn = dicSN;
    }

    public void setDictag(int dictag) {
        this.dictag = dictag;
    }

    public void setServerInit(ServerInitBean serverInitBean) {
        this.serverInit = serverInitBean;
    }

    public void setZfbBackUrl(String zfbBackUrl) {
        this.zfbBackUrl = zfbBackUrl;
    }
}
