package com.draritra.mender.module.mine.bean;

import com.draritra.mender.module.pub.bean.MenderBean;
import java.io.Serializable;

/**
 * An evaluation of a mender.
 */
public class EvaluationBean implements Serializable {
	private String showName;
	/**
	 * The boxed fields stay null when a value is missing, and unboxing them then throws.
	 */
	private Integer itemType;
	private FactoryShopBean factoryShop;
	private MenderBean mender;
	/**
	 * Like itemType, this may be null, so check before doing arithmetic on it.
	 */
	private Float price;
	private String time;

	public String getShowName() {
		return showName;
	}

	public void setShowName(String showName) {
		this.showName = showName;
	}

	public Integer getItemType() {
		return itemType;
	}

	public void setItemType(Integer itemType) {
		this.itemType = itemType;
	}

	public FactoryShopBean getFactoryShop() {
		return factoryShop;
	}

	public void setFactoryShop(FactoryShopBean factoryShop) {
		this.factoryShop = factoryShop;
	}

	public MenderBean getMender() {
		return mender;
	}

	public void setMender(MenderBean mender) {
		this.mender = mender;
	}

	public Float getPrice() {
		return price;
	}

	public void setPrice(Float price) {
		this.price = price;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
