/*
 * Holds one points record: id, the added and reduced amounts, operationType, operation text,
 * remark and time. copyFrom copies all seven fields, and getData and setData reuse it to produce
 * or absorb field-by-field copies. operationType is the only primitive field, so it reads 0 rather
 * than null when it has never been set.
 */
package com.draritra.mender.module.mine.bean;

/**
 * 积分记录类
 */
public class PointBean{

    private Integer id;

    //增加积分
    private Integer addValue;

    //减少积分
    private Integer reduceValue;

     //1为获取积分，2为消费积分
    private  int operationType;


    //操作
    private String operation;
    //备注
    private String remark;

    //操作时间
    private String time;
    
    //无参构造
    public PointBean() {
    }
    
    //有参构造
	public PointBean(Integer id, Integer addValue, Integer reduceValue, 
			String operation, String remark, String time) {
		// The full constructor takes no operationType, so that field stays at the int default 0
		// until setOperationType is called.
		super();
		this.id = id;
		this.addValue = addValue;
		this.reduceValue = reduceValue;
		this.operation = operation;
		this.remark = remark;
		this.time = time;
	}
    
    //从传入的对象，对该对象的成员赋值
	public void copyFrom(PointBean bean) {
		this.id = bean.id;
		this.addValue=bean.addValue;
		this.reduceValue=bean.reduceValue;
		this.operation=bean.operation;
		this.remark=bean.remark;
		this.time=bean.time;
		// operationType is copied even though the constructor never sets it, so a copy keeps
		// whatever value a setter assigned.
		this.operationType=bean.operationType;
	}
	
    /**
     * 获取对象成员的值
     * @return 返回该对象成员的值
     */
    public Integer getAddValue() {
		return addValue;
	}


	/**
	 * Returns a new, separate PointBean that carries the same seven field values.
	 */
	public PointBean getData(){
        PointBean bean = new PointBean();
        bean.copyFrom(this);
        return bean;
    }
    
    /**
     *  设置对象成员的值
     * @param addValue 将传入的成员值，设置给该对象
     */
    public void setAddValue(Integer addValue) {
		this.addValue = addValue;
	}

	public void setData(PointBean bean) {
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
	

	public Integer getReduceValue() {
		return reduceValue;
	}

	public void setReduceValue(Integer reduceValue) {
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
	 * Returns 0, not null, when no value was ever assigned.
	 */
	public int getOperationType() {
		return operationType;
	}

	public void setOperationType(int operationType) {
		this.operationType = operationType;
	}

}
