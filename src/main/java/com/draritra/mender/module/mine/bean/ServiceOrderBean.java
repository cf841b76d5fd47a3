/*
 * Holds one service order: ids, quantity, order number, times, pay and order status codes, prices
 * and remarks. It also carries nested mender, deliver, factoryShop and maintain beans and a
 * maintain item list. Because the class is Serializable, each nested object must be serializable
 * too, or serializing the whole order fails. copyFrom moves only five fields, and getData and
 * setData call it, so their copies are partial and do not mirror the full order.
 */
package com.draritra.mender.module.mine.bean;

import com.draritra.mender.module.pub.bean.MaintainBean;
import com.draritra.mender.module.pub.bean.MaintainItemBean;
import com.draritra.mender.module.pub.bean.MenderBean;

import java.io.Serializable;
import java.util.List;

public class ServiceOrderBean implements Serializable {


	/**
	 * Explicit, so deserialization checks this value instead of one derived from the class layout.
	 */
	private static final long serialVersionUID = 6688151215139754605L;

	/* 服务单id */
	private Integer id;

	/* 用户id */
	private Integer userId;

	/* 服务项目id */
	private Integer serviceId;

	/* 购买数量 */
	private Integer num;

	/* 订单编号 */
	private String orderNO;

	/* 下单时间 */
	private String orderTime;

	/* 支付状态 1：未支付 2：已支付 3：已取消 4：已退款 5，已使用 */
	private Integer payStatus;

	/* 订单状态 1：未开始 2: 已开始 3: 结束服务 */
	private Integer orderStatus;

	/* 服务项目价格 */
	private Float price;

	/* 优惠后的折扣价格 */
	private Float discountPrice;

	/* 预约服务时间 */
	private String serviceTime;

	/* 备注 */
	private String serviceRemark;

	/* 状态 */
	private Integer status;

	/* 自选配件城市 */
	private String carInfo;

	/* 下单时间 */
	private String createTime;

	/* 维修工信息 */
	private MenderBean mender;

	/* 配送人信息 */
	private DeliverBean deliver;

	/* 厂家/门店信息 */
	private FactoryShopBean factoryShop;

	/* 养护信息 */
	private MaintainBean maintain;

	/* 养护子项目信息列表 */
	private List<MaintainItemBean> maintainItemList;

	/* 服务提供者类型，1：维修工，2：配送人，3：厂家，4：门店, 5:养护中心 */
	private Integer providerType;

	/* 自选配件价格 */
	private Float servicePrice;

	/* 配件提供方 1.厂家配件 2.用户自行购买(维修工收费) */
	private Integer selfParts;

	/* 返回码status说明 */
	private String statusMessage;

	/**
	 * Leaves all 24 fields null. getData relies on this before copyFrom fills in five of them.
	 */
	public ServiceOrderBean() {
	}

	/**
	 * Sets the 13 core fields. carInfo, createTime, the nested beans, maintainItemList,
	 * providerType, servicePrice, selfParts and statusMessage stay null until their setters run.
	 */
	public ServiceOrderBean(Integer id, Integer userId, Integer serviceId, Integer num, String orderNO,
							String orderTime, Integer payStatus, Integer orderStatus, Float price,
							Float discountPrice, String serviceTime, String serviceRemark, Integer status) {

		this.id = id;
		this.userId = userId;
		this.serviceId = serviceId;
		this.num = num;
		this.orderNO = orderNO;
		this.orderTime = orderTime;
		this.payStatus = payStatus;
		this.orderStatus = orderStatus;
		this.price = price;
		this.discountPrice = discountPrice;
		this.serviceTime = serviceTime;
		this.serviceRemark = serviceRemark;
		this.status = status;
	}

	/**
	 * 从传入的对象，对该对象的成员赋值（仅复制id、用户、单号及状态）
	 * 
	 * @param vo 传入该对象，将其成员赋值给该对象
	 */
	public void copyFrom(ServiceOrderBean vo) {

		// serviceId, num, orderTime, the prices, serviceTime, the remarks, status and all nested
		// beans are not copied. vo must not be null, or this throws NullPointerException.
		this.id = vo.id;
		this.userId = vo.userId;
		this.orderNO = vo.orderNO;
		this.payStatus = vo.payStatus;
		this.orderStatus = vo.orderStatus;
	}

	public String getCarInfo() {
		return carInfo;
	}

	public String getCreateTime() {
		return createTime;
	}


	/**
	 * The returned bean holds only id, userId, orderNO, payStatus and orderStatus, and every other
	 * getter on it returns null.
	 */
	public ServiceOrderBean getData() {
		ServiceOrderBean vo = new ServiceOrderBean();
		vo.copyFrom(this);
		return vo;
	}

	public DeliverBean getDeliver() {
		return deliver;
	}

	/**
	 * 获取对象成员的值
	 * 
	 * @return 返回该对象成员的值
	 */
	public Float getDiscountPrice() {
		return discountPrice;
	}

	public FactoryShopBean getFactoryShop() {
		return factoryShop;
	}

	public Integer getId() {
		return id;
	}

	public MaintainBean getMaintain() {
		return maintain;
	}

	/**
	 * Returns the stored list itself, so changes made through it change this bean's list. It is
	 * null if the list was never set.
	 */
	public List<MaintainItemBean> getMaintainItemList() {
		return maintainItemList;
	}

	public MenderBean getMender() {
		return mender;
	}

	/**
	 * 获取对象成员的值
	 * 
	 * @return 返回该对象成员的值
	 */
	public Integer getNum() {
		return num;
	}

	public String getOrderNO() {
		return orderNO;
	}

	public Integer getOrderStatus() {
		return orderStatus;
	}

	public String getOrderTime() {
		return orderTime;
	}

	public Integer getPayStatus() {
		return payStatus;
	}

	/**
	 * The price fields are boxed Float and may be null, so arithmetic that unboxes them needs a
	 * null check first.
	 */
	public Float getPrice() {
		return price;
	}

	public Integer getProviderType() {
		return providerType;
	}

	/**
	 * 获取对象成员的值
	 * 
	 * @return 返回该对象成员的值
	 */
	public Integer getSelfParts() {
		return selfParts;
	}


	/**
	 * 获取对象成员的值
	 * 
	 * @return 返回该对象成员的值
	 */
	public Integer getServiceId() {
		return serviceId;
	}

	public Float getServicePrice() {
		return servicePrice;
	}

	public String getServiceRemark() {
		return serviceRemark;
	}

	public String getServiceTime() {
		return serviceTime;
	}

	public Integer getStatus() {
		return status;
	}

	public String getStatusMessage() {
		return statusMessage;
	}

	public Integer getUserId() {
		return userId;
	}

	public void setCarInfo(String carInfo) {
		this.carInfo = carInfo;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	/**
	 * 设置对象成员的值
	 * 
	 * @param vo 将传入的成员值，设置给该对象
	 */
	public void setData(ServiceOrderBean vo) {
		// Replaces only those five fields, and the other fields of this bean keep their current
		// values.
		this.copyFrom(vo);
	}

	public void setDeliver(DeliverBean deliver) {
		this.deliver = deliver;
	}

	public void setDiscountPrice(Float discountPrice) {
		this.discountPrice = discountPrice;
	}

	public void setFactoryShop(FactoryShopBean factoryShop) {
		this.factoryShop = factoryShop;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setMaintain(MaintainBean maintain) {
		this.maintain = maintain;
	}

	/**
	 * Stores the caller's list reference directly rather than a copy.
	 */
	public void setMaintainItemList(List<MaintainItemBean> maintainItemList) {
		this.maintainItemList = maintainItemList;
	}

	public void setMender(MenderBean mender) {
		this.mender = mender;
	}

	public void setNum(Integer num) {
		this.num = num;
	}

	public void setOrderNO(String orderNO) {
		this.orderNO = orderNO;
	}

	public void setOrderStatus(Integer orderStatus) {
		this.orderStatus = orderStatus;
	}

	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}


	public void setPayStatus(Integer payStatus) {
		this.payStatus = payStatus;
	}

	public void setPrice(Float price) {
		this.price = price;
	}

	public void setProviderType(Integer providerType) {
		this.providerType = providerType;
	}

	public void setSelfParts(Integer selfParts) {
		this.selfParts = selfParts;
	}

	public void setServiceId(Integer serviceId) {
		this.serviceId = serviceId;
	}

	public void setServicePrice(Float servicePrice) {
		this.servicePrice = servicePrice;
	}

	public void setServiceRemark(String serviceRemark) {
		this.serviceRemark = serviceRemark;
	}

	public void setServiceTime(String serviceTime) {
		this.serviceTime = serviceTime;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public void setStatusMessage(String statusMessage) {
		this.statusMessage = statusMessage;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

}
