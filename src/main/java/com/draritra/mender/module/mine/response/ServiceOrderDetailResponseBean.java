/*
 * Response holder that adds one ServiceOrderBean to BaseRespone; the order field is
 * package-private and null until setOrder is called.
 */
package com.draritra.mender.module.mine.response;

import com.draritra.mender.base.wapi.BaseRespone;
import com.draritra.mender.module.mine.bean.ServiceOrderBean;

public class ServiceOrderDetailResponseBean extends BaseRespone {
    ServiceOrderBean order;

    public ServiceOrderBean getOrder() {
        return order;
    }

    public void setOrder(ServiceOrderBean order) {
        this.order = order;
    }
}
