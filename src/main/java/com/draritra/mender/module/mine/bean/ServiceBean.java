package com.draritra.mender.module.mine.bean;

import com.draritra.mender.module.pub.bean.CarBrandBean;
import com.draritra.mender.module.pub.bean.CarSeriesBean;
import com.draritra.mender.module.pub.bean.MaintainBean;
import com.draritra.mender.module.pub.bean.MaintainItemBean;
import java.io.Serializable;
import java.util.List;

/**
 * A service a mender publishes (mission); car is filled on the client from brandId.
 */
public class ServiceBean implements Serializable {
	/**
	 * Boxed, so it can be null, while the primitive fields below default to 0.
	 */
	private Integer id;
	private int brandId;
	/**
	 * Filled on the client from brandId, so it is null until that lookup runs.
	 */
	private CarBrandBean car;
	/**
	 * The lists may be null when absent, not just empty.
	 */
	private List<CarSeriesBean> carList;
	private String name;
	private String desc;
	private String serviceAddress;
	private float price;
	private float discount;
	private MaintainBean maintain;
	private List<MaintainItemBean> maintainItemList;
	/**
	 * serviceType and type are two separate fields and are set independently.
	 */
	private int serviceType;
	private int type;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public int getBrandId() {
		return brandId;
	}

	public void setBrandId(int brandId) {
		this.brandId = brandId;
	}

	public CarBrandBean getCar() {
		return car;
	}

	public void setCar(CarBrandBean car) {
		this.car = car;
	}

	public List<CarSeriesBean> getCarList() {
		return carList;
	}

	public void setCarList(List<CarSeriesBean> carList) {
		this.carList = carList;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getServiceAddress() {
		return serviceAddress;
	}

	public void setServiceAddress(String serviceAddress) {
		this.serviceAddress = serviceAddress;
	}

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public float getDiscount() {
		return discount;
	}

	public void setDiscount(float discount) {
		this.discount = discount;
	}

	public MaintainBean getMaintain() {
		return maintain;
	}

	public void setMaintain(MaintainBean maintain) {
		this.maintain = maintain;
	}

	public List<MaintainItemBean> getMaintainItemList() {
		return maintainItemList;
	}

	public void setMaintainItemList(List<MaintainItemBean> maintainItemList) {
		this.maintainItemList = maintainItemList;
	}

	public int getServiceType() {
		return serviceType;
	}

	public void setServiceType(int serviceType) {
		this.serviceType = serviceType;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
