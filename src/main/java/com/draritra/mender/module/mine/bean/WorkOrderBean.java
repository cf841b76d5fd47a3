package com.draritra.mender.module.mine.bean;

import java.io.Serializable;

/**
 * A row of the work-order and evaluation lists (dtype 1 work order, 2 service order).
 */
public class WorkOrderBean implements Serializable {
	private Integer id;
	/**
	 * 1 is a work order and 2 a service order. Because it is boxed, a missing value is null and
	 * unboxing it throws.
	 */
	private Integer dtype;
	private Integer usersId;
	private String usersName;
	private String usersMobile;
	private String serviceName;
	private String serviceTime;
	/**
	 * May be null, so check before formatting or adding.
	 */
	private Float price;
	/**
	 * Boxed, so compare it without unboxing a possibly null value.
	 */
	private Integer serviceStatus;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getDtype() {
		return dtype;
	}

	public void setDtype(Integer dtype) {
		this.dtype = dtype;
	}

	public Integer getUsersId() {
		return usersId;
	}

	public void setUsersId(Integer usersId) {
		this.usersId = usersId;
	}

	public String getUsersName() {
		return usersName;
	}

	public void setUsersName(String usersName) {
		this.usersName = usersName;
	}

	public String getUsersMobile() {
		return usersMobile;
	}

	public void setUsersMobile(String usersMobile) {
		this.usersMobile = usersMobile;
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public String getServiceTime() {
		return serviceTime;
	}

	public void setServiceTime(String serviceTime) {
		this.serviceTime = serviceTime;
	}

	public Float getPrice() {
		return price;
	}

	public void setPrice(Float price) {
		this.price = price;
	}

	public Integer getServiceStatus() {
		return serviceStatus;
	}

	public void setServiceStatus(Integer serviceStatus) {
		this.serviceStatus = serviceStatus;
	}
}
