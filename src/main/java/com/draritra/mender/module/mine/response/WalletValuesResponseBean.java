/*
 * Response holder that adds wallet figures to BaseRespone: three float amounts and an int
 * incomeSort, each with a plain getter and setter, each 0 when never set.
 */
package com.draritra.mender.module.mine.response;

import com.draritra.mender.base.wapi.BaseRespone;

public class WalletValuesResponseBean extends BaseRespone {
    private float balance;
    /**
     * Unlike the other three fields, this one is an int and not an amount.
     */
    private int incomeSort;
    private float totalIncome;
    private float waitIncome;

    public float getBalance() {
        return balance;
    }

    public int getIncomeSort() {
        return incomeSort;
    }

    public float getTotalIncome() {
        return totalIncome;
    }

    public float getWaitIncome() {
        return waitIncome;
    }

    public void setBalance(float balance) {
        this.balance = balance;
    }

    public void setIncomeSort(int incomeSort) {
        this.incomeSort = incomeSort;
    }

    public void setTotalIncome(float totalIncome) {
        this.totalIncome = totalIncome;
    }

    public void setWaitIncome(float waitIncome) {
        this.waitIncome = waitIncome;
    }
}
