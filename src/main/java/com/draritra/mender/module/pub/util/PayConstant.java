/*
 * Integer and string codes for order kinds and for payment, settlement, refund and
 * extended-warranty policy states. Numbers repeat across groups; for example, 8 is both CASH_SEND
 * and GO_PAY_NO_SEND. A status value therefore only has meaning together with the group it is
 * compared against.
 */
package com.draritra.mender.module.pub.util;

public class PayConstant {
	
	/**
	 * Order kinds, numbered 1 to 5.
	 */
	public static final int ORDER_SERVICE = 1;

	public static final int ORDER_TEAMBUY = 2;

	public static final int ORDER_PRODUCT = 3;

	public static final int ORDER_INSURANCE = 4;

	public static final int ORDER_TASK = 5;

	/**
	 * First status group, values 1 to 12, all final.
	 */
	public static final int NO_PAY = 1; // 未付款
	
	public static final int PAY_NO_CONFIRM = 2; //付款，未确认
	
	public static final int PAY_CONFIRM = 3; //付款，已经确认 ,用户
	
	public static final int PAY_TELPHONE_CONFIRM = 4; //付款，未确认,用户未支付，但已电话确认
	
	public static final int PAY_END = 5;//结束状态
	
	public static final int PAY_SEND = 6;// 延保单已下单  	
	
	public static final int CASH_NO_SEND = 7;// 未付款待结算     	
	
	public static final int CASH_SEND = 8;// 已付款待结算  
	
	public static final int NO_PAY_OVERTIME = 9;// 未付款超时 
	
	public static final int NO_PAY_CANCELED = 10;// 未付款已取消 
	
	public static final int REFUNDING = 11;// 正在退款（已结算的服务单） 
	
	public static final int REFUNDED = 12;// 已经退款（已结算的服务单）   
	
	/**
	 * Policy states 30 to 34; POLICY_PAY is 33 even though it is declared before 32.
	 */
	public static final int POLICY_AUDITING = 30;// 延保单审核中             	
	
	public static final int POLICY_AUDIT_NO_PAY = 31;// 延保单待付款        	
	
	public static final int POLICY_PAY = 33;// 延保单已下单 
	
	public static final int POLICY_AUDIT_NO_PASS = 32;// 延保单审核未通过        	
	
	public static final int POLICY_EFFECT = 34;// 延保单保险生效     	

	/**
	 * Second status group, values 3 to 19. These fields are not final, so an assignment anywhere
	 * changes them for every reader.
	 */
	public static int GO_PAY_NO_SEND = 8;// 已付款待结算

	public static int GO_PAY_YES_SEND = 9;// 已付款已结算 

	public static int AYTO_CHECK = 10;// 自动通过待检查

	public static int NO_PAY_YES_CHECK = 11;// 未付款已检查

	public static int NO_CHECK = 12;// 已付款未检查

	public static int YES_PAY = 13;// 已下单

	public static int AYTO_TRUE = 14;// 已自动通过

	public static int SUCCESS = 15;// 已完成
	
	public static int PAY_TIME_LONG = 16;// 未付款超时
	
	public static int PAY_CANCEL = 17;// 未付款取消
	
	public static int REFUND_CHECK = 18;// 退款待检查	
	
	public static int REFUND_TRUE = 19;// 已退款

	public static int YES_PAY_NO_SEND = 6;

	public static int YES_PAY_YES_SEND = 7;

	public static int NO_PAY_NO_SEND = 5;// 未付款

	public static int YES_PAY_YES_PHONE = 3;// 已付款可提现

	public static int YES_PAY_YES_SERVICE = 4;// 已完成可提现

	/**
	 * Two-letter codes named after the same five order kinds; nothing here links them to the
	 * integers above.
	 */
	public static final String TEAMBUY = "TE";

	public static final String SERVICE = "SE";

	public static final String PRODUCT = "PR";

	public static final String INSURANCE = "IN";

	public static final String TASK = "TA";

}
