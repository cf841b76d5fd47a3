/*
 * Integer status codes for sync results, prescription review, orders and profile-completion
 * review, plus two helpers that turn an order code into a group number or a display label. Order
 * codes are not numbered in declaration order, so both helpers go by the numeric value.
 */
package com.draritra.mender.common.constant;

public class TslStatusType {
    //同步结果
    public static final int SYNC_DATA_SUCCESS = 0;
    public static final int SYNC_DATA_FAIL = -1;

    //处方
    public static final int PRESCRIPTION_AUDIT_FAIL = 3;//处方未过
    public static final int PRESCRIPTION_AUDIT_ING = 1;//待药师审核
    public static final int PRESCRIPTION_AUDIT_SUCCESS = 2;//处方通过
    //订单（状态）
    public static final int ORDER_CUSTOMER_CANCEL = 0; //客户取消
    public static final int ORDER_NEW_IN = 1; //新进订单
    public static final int ORDER_NEW_WAIT = 2; //新单待审
    public static final int ORDER_AUDIT_FAIL = 6;//已审未过
    public static final int ORDER_AUDIT_SUCCESS = 3;//已审待开
    public static final int ORDER_ALREADY_BILLING = 4;//已经开单
    public static final int ORDER_ALREADY_DELIVER = 5;//已经发货
    public static final int ORDER_ALREADY_PRINT = 10;//已经打印
    public static final int ORDER_ALREADY_SIGN = 12;//已经签收
    public static final int ORDER_CHECKOUT_AUDIT = 11;//签出审核
    public static final int ORDER_SERVIER_WASTE = 7;//客服废单
    public static final int ORDER_CUSTOMER_REJECTION = 8;//客户拒收
    public static final int ORDER_RETURN_PRODUCT = 9; //退换货物
    //完善信息
    public static final int COMPLETEINFO_AUDIT_ING = 1; //待审核
    public static final int COMPLETEINFO_AUDIT_SUCCESS = 2; //审核通过
    public static final int COMPLETEINFO_AUDIT_FAIL = 0;  //审核未过

    /**
     * 获取订单分组
     * @param status 订单状态
     * @return resultValue 分组 {2, 1, 0}
     */
    public static int getOrderStatusGroup(int status){
        // Stays 0 for codes not listed below: new orders (1, 2), returns (9) and any unknown
        // value; for example, status 9 returns 0.
        int resultValue = 0;

        switch (status){
            case ORDER_AUDIT_SUCCESS:
            case ORDER_ALREADY_BILLING:
            case ORDER_ALREADY_DELIVER:
            case ORDER_ALREADY_PRINT:
            case ORDER_CHECKOUT_AUDIT:
            case ORDER_ALREADY_SIGN:
                // Reviewed-and-onward states (3, 4, 5, 10, 11, 12) form group 2.
                resultValue = 2;
                break;

            case ORDER_CUSTOMER_CANCEL:
            case ORDER_AUDIT_FAIL:
            case ORDER_SERVIER_WASTE:
            case ORDER_CUSTOMER_REJECTION:
                // Cancelled, failed, scrapped or rejected orders (0, 6, 7, 8) form group 1.
                resultValue = 1;
                break;
        }

        return resultValue;
    }

    public static String getOrderStatusName(int status) {
        // Array position equals the status code, so its thirteen labels must stay in code order 0
        // to 12, and a new code must be added at its own index.
        String[] return_status_arr = new String[]{"\u5ba2\u6237\u53d6\u6d88", "\u65b0\u8fdb\u8ba2\u5355", "\u65b0\u5355\u5f85\u5ba1", "\u5df2\u5ba1\u5f85\u5f00", "\u5df2\u7ecf\u5f00\u5355", "\u5df2\u7ecf\u53d1\u8d27"
            , "\u5df2\u5ba1\u672a\u8fc7", "\u5ba2\u670d\u5e9f\u5355", "\u5ba2\u6237\u62d2\u6536", "\u9000\u6362\u8d27\u7269","\u5df2\u7ecf\u6253\u5370","\u7b7e\u51fa\u5ba1\u6838", "\u5df2\u7ecf\u7b7e\u6536"};
        String return_value = "\u672a\u77e5\u72b6\u6001";
        // Negative or too large codes, such as 13, fall back to the unknown-status label.
        if(status >= 0 && status < return_status_arr.length) {
            return_value = return_status_arr[status];
        }

        return return_value;
    }

}
