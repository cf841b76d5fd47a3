/*
 * Integer order status codes: 1 to 12 track payment, delivery, cancellation and refund of goods
 * orders, while 30 to 34 track insurance policy orders.
 */
package com.draritra.mender.common.constant;

public class OrderStatus {
    public static final int NO_PAY = 1;//未支付
    public static final int PAY_NO_CONFIRM = 2;//已支付未确认收获地址
    public static final int PAY_CONFIRM = 3;//已支付并确认收获地址
    public static final int PAY_TELPHONE_CONFIRM = 4;//电话确认收获地址
    public static final int PAY_END = 5;//出库完成并确认打款
    public static final int PAY_SEND = 6;//已支付并安排配送
    public static final int CASH_NO_SEND = 7;//货到付款未安排配送
    public static final int CASH_SEND = 8;//货到付款已安排配送
    public static final int NO_PAY_OVERTIME = 9;//未支付超时关闭
    public static final int NO_PAY_CANCELED = 10;//未支付撤销
    public static final int REFUNDING = 11;//退款中
    public static final int REFUNDED = 12;//已退款

    /**
     * The policy statuses start at 30, leaving a gap after 12 so that the two sets never share a
     * value.
     */
    public static final int POLICY_AUDITING = 30;//审核中
    public static final int POLICY_AUDIT_NO_PAY = 31;//保险未支付
    public static final int POLICY_AUDIT_NO_PASS = 32;//审核未通过
    public static final int POLICY_PAY = 33;//已支付未生效
    public static final int POLICY_EFFECT = 34;//已生效
}
