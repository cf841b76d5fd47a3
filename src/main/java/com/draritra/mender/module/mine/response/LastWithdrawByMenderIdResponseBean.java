/*
 * Response holder that adds a single WithdrawBean to BaseRespone; getWithdraw returns null when
 * none has been set, so callers handle that case.
 */
package com.draritra.mender.module.mine.response;

import com.draritra.mender.base.wapi.BaseRespone;
import com.draritra.mender.module.mine.bean.WithdrawBean;

public class LastWithdrawByMenderIdResponseBean extends BaseRespone {
    private WithdrawBean withdraw;

    public WithdrawBean getWithdraw() {
        return withdraw;
    }

    public void setWithdraw(WithdrawBean withdraw) {
        this.withdraw = withdraw;
    }
}
