/*
 * Holds one wallet transaction: id, the addValue and reduceValue amounts, operationType, operation
 * text, remark, time and a status code. WalletAdapter reads the time, the remark, operationType
 * and one of the two amounts to build each list row. copyFrom copies every field except status,
 * and both getData and setData rely on it.
 */
package com.draritra.mender.module.mine.bean;

import java.io.Serializable;

/**
 * 钱包bean
 */
public class WalletBean implements Serializable{

    /**
     * Explicit, so deserialization compares this value rather than one computed from the class
     * layout.
     */
    private static final long serialVersionUID = -6827195865510722534L;

	private Integer id;

	//增加金额
    private Float addValue; 
    
    //减少金额
    private Float reduceValue;
    
    //操作类型  1为微信获取，2为钱包收入，3消费, 4为提现
    private Integer operationType;
    
    //操作
    private String operation;
	
    //备注
    private String remark;
    
    //操作时间
    private String time;

    //返回码status说明
    private Integer  status;
    //无参构造
    public WalletBean() {
    }
	
    //有参构造
	public WalletBean(Integer id, Float addValue, Float reduceValue, Integer operationType, String operation,
			String remark, String time) {
		// The constructor has no status parameter, so status stays null.
		super();
		this.id = id;
		this.addValue = addValue;
		this.reduceValue = reduceValue;
		this.operationType = operationType;
		this.operation = operation;
		this.remark = remark;
		this.time = time;

	}
    
    //从传入的对象，对该对象的成员赋值
	public void copyFrom(WalletBean bean) {
		// status is not copied, so it keeps whatever value the receiving bean already had.
		this.id = bean.id;
		this.addValue=bean.addValue;
		this.reduceValue=bean.reduceValue;
		this.operationType=bean.operationType;
		this.operation=bean.operation;
		this.remark=bean.remark;
		this.time=bean.time;
	}
	
    /**
     * 获取对象成员的值
     * @return 返回该对象成员的值
     */
    public Float getAddValue() {
		return addValue;
	}


	/**
	 * The copy's status is null, because copyFrom never overwrites the fresh bean's default.
	 */
	public WalletBean getData(){
        WalletBean bean = new WalletBean();
        bean.copyFrom(this);
        return bean;
    }
    
    /**
     *  设置对象成员的值
     * @param addValue 将传入的成员值，设置给该对象
     */
    public void setAddValue(Float addValue) {
		this.addValue = addValue;
	}

	/**
	 * Replaces the other seven fields from bean but keeps this bean's existing status.
	 */
	public void setData(WalletBean bean) {
        this.copyFrom(bean);
    }

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}
	

	public String getOperation() {
		return operation;
	}

	public void setOperation(String operation) {
		this.operation = operation;
	}
	

	public Float getReduceValue() {
		return reduceValue;
	}

	public void setReduceValue(Float reduceValue) {
		this.reduceValue = reduceValue;
	}


	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
	

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
	

	/**
	 * Boxed Integer that may be null. WalletAdapter passes it through StringUtil.StrTrimInt before
	 * its switch.
	 */
	public Integer getOperationType() {
		return operationType;
	}

	public void setOperationType(Integer operationType) {
		this.operationType = operationType;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

}
