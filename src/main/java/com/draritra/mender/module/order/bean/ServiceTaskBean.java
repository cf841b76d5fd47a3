package com.draritra.mender.module.order.bean;

import com.draritra.mender.common.enums.RecordLayoutType;
import com.draritra.mender.module.pub.bean.MaintainItemBean;
import com.draritra.mender.module.pub.bean.UserCarBean;
import java.io.Serializable;
import java.util.List;

/**
 * A customer's service task open for offers; date and layoutType are set on the client for the grouped list.
 */
public class ServiceTaskBean implements Serializable {
	/**
	 * The fields are wrapper types, so each may be null; unboxing a null id, serviceType,
	 * offerCount or price throws NullPointerException.
	 */
	private Integer id;
	private String userImg;
	private String userName;
	/**
	 * Serializing this bean also serializes userCar, maintainItemList and layoutType, so their
	 * types must stay serializable.
	 */
	private UserCarBean userCar;
	private String itemNames;
	private Integer serviceType;
	private String appointTime;
	private Integer offerCount;
	private Float price;
	/**
	 * The list is stored and returned by reference; editing it changes this task's items.
	 */
	private List<MaintainItemBean> maintainItemList;
	private String releaseTime;
	/**
	 * date and layoutType are filled on the client for the grouped list, not from the task itself.
	 */
	private String date;
	private RecordLayoutType layoutType;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getUserImg() {
		return userImg;
	}

	public void setUserImg(String userImg) {
		this.userImg = userImg;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public UserCarBean getUserCar() {
		return userCar;
	}

	public void setUserCar(UserCarBean userCar) {
		this.userCar = userCar;
	}

	public String getItemNames() {
		return itemNames;
	}

	public void setItemNames(String itemNames) {
		this.itemNames = itemNames;
	}

	public Integer getServiceType() {
		return serviceType;
	}

	public void setServiceType(Integer serviceType) {
		this.serviceType = serviceType;
	}

	public String getAppointTime() {
		return appointTime;
	}

	public void setAppointTime(String appointTime) {
		this.appointTime = appointTime;
	}

	public Integer getOfferCount() {
		return offerCount;
	}

	public void setOfferCount(Integer offerCount) {
		this.offerCount = offerCount;
	}

	public Float getPrice() {
		return price;
	}

	public void setPrice(Float price) {
		this.price = price;
	}

	public List<MaintainItemBean> getMaintainItemList() {
		return maintainItemList;
	}

	public void setMaintainItemList(List<MaintainItemBean> maintainItemList) {
		this.maintainItemList = maintainItemList;
	}

	public String getReleaseTime() {
		return releaseTime;
	}

	public void setReleaseTime(String releaseTime) {
		this.releaseTime = releaseTime;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public RecordLayoutType getLayoutType() {
		return layoutType;
	}

	public void setLayoutType(RecordLayoutType layoutType) {
		this.layoutType = layoutType;
	}
}
