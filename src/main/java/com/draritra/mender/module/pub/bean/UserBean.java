/*
 * Holds one user's profile, contact, identity-document, family-relation and region data as a
 * Serializable value with plain accessors. copyFrom overwrites every field of this object from
 * another instance, so code holding this object sees the new values without swapping references,
 * and toString prints all fields. No constructor is declared, so a new instance starts with every
 * field null.
 */
package com.draritra.mender.module.pub.bean;

import java.io.Serializable;

public class UserBean implements Serializable {

	/**
	 * Pinned so that data serialized earlier still deserializes after compatible edits; changing
	 * the value makes such data unreadable.
	 */
	private static final long serialVersionUID = -7223833307806067742L;
	private Integer id;		// 用户标识
	private String mobile;	// 用户手机号码，用于登录系统
	private String name;	// 用户姓名
	private String nickName;	//昵称
	private String listName;	// 分类
	private String image;	// 用户头像
	/**
	 * The numeric fields are boxed, so null means not set, and unboxing such a value into an int
	 * throws NullPointerException.
	 */
	private Integer age;	// 年龄
	private Integer sex;	// 性别
	private String idcard;	// 身份证号码
	private String idcardImg;	// 身份证图片路径
	private String drivelicense;	// 驾驶证号码
	private String drivelicenseImg;	// 驾驶证图片路径
	/**
	 * Stored as free text; nothing here parses it or checks its format.
	 */
	private String birthday;	// 出生年月日
	/**
	 * Unlike the numeric codes around it, type is a String, so comparisons must use equals rather
	 * than ==.
	 */
	private String type;		// 类型
	private Integer channel;	// 服务渠道
	private Integer mobileArea;
	private String location;	// 手机定位
	private Integer relation;	// 家庭关系
	private Integer relationType;	// 关系类型
	private Integer provinceId;	// 所在省标识
	private String provinceName;// 所在省名称
	private String qrcodeUrl;// 二维码地址
	
	/**
	 * Copies each field from data into this object. The values are shared references, which is
	 * harmless since String and Integer are immutable. A null data throws NullPointerException on
	 * the first read, before anything is changed.
	 */
	public void copyFrom(UserBean data) {
		this.id = data.id;
		this.mobile = data.mobile;
		this.name = data.name;
		this.nickName = data.nickName;
		this.listName = data.listName;
		this.image = data.image;
		this.age = data.age;
		this.sex = data.sex;
		this.idcard = data.idcard;
		this.idcardImg = data.idcardImg;
		this.drivelicense = data.drivelicense;
		this.drivelicenseImg = data.drivelicenseImg;
		this.birthday = data.birthday;
		this.type = data.type;
		this.relation = data.relation;
		this.channel = data.channel;
		this.mobileArea = data.mobileArea;
		this.provinceId = data.provinceId;
		this.provinceName = data.provinceName;
		this.location = data.location;
		this.relationType = data.relationType;
		// These two lines repeat the provinceId and provinceName assignments above with the same
		// source values, so the outcome is unchanged whichever pair runs.
		this.provinceId = data.provinceId;
		this.provinceName = data.provinceName;
		this.qrcodeUrl = data.qrcodeUrl;
	}

	public Integer getAge() {
		return age;
	}

	public String getBirthday() {
		return birthday;
	}

	public Integer getChannel() {
		return channel;
	}

	public String getDrivelicense() {
		return drivelicense;
	}

	public String getDrivelicenseImg() {
		return drivelicenseImg;
	}

	public Integer getId() {
		return id;
	}

	public String getIdcard() {
		return idcard;
	}

	public String getIdcardImg() {
		return idcardImg;
	}

	public String getImage() {
		return image;
	}

	public String getListName() {
		return listName;
	}

	public String getLocation() {
		return location;
	}

	public String getMobile() {
		return mobile;
	}

	public Integer getMobileArea() {
		return mobileArea;
	}

	public String getName() {
		return name;
	}
	
	public String getNickName() {
		return nickName;
	}
	
	public Integer getProvinceId() {
		return provinceId;
	}
	
	public String getProvinceName() {
		return provinceName;
	}
	
	public String getQrcodeUrl() {
		return qrcodeUrl;
	}
	
	public Integer getRelation() {
		return relation;
	}

	public Integer getRelationType() {
		return relationType;
	}

	public Integer getSex() {
		return sex;
	}

	public String getType() {
		return type;
	}

	public void setAge(Integer age) {
		this.age = age;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setChannel(Integer channel) {
		this.channel = channel;
	}

	public void setDrivelicense(String drivelicense) {
		this.drivelicense = drivelicense;
	}

	public void setDrivelicenseImg(String drivelicenseImg) {
		this.drivelicenseImg = drivelicenseImg;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setIdcard(String idcard) {
		this.idcard = idcard;
	}

	public void setIdcardImg(String idcardImg) {
		this.idcardImg = idcardImg;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setListName(String listName) {
		this.listName = listName;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setMobileArea(Integer mobileArea) {
		this.mobileArea = mobileArea;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	
	public void setProvinceId(Integer provinceId) {
		this.provinceId = provinceId;
	}
	
	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public void setQrcodeUrl(String qrcodeUrl) {
		this.qrcodeUrl = qrcodeUrl;
	}

	public void setRelation(Integer relation) {
		this.relation = relation;
	}
	
	public void setRelationType(Integer relationType) {
		this.relationType = relationType;
	}
	
	public void setSex(Integer sex) {
		this.sex = sex;
	}
	
	public void setType(String type) {
		this.type = type;
	}

	@Override
	public String toString() {
		return "UserBean [id=" + id + ", mobile=" + mobile + ", name=" + name
				+ ", nickName=" + nickName + ", listName=" + listName
				+ ", image=" + image + ", age=" + age + ", sex=" + sex
				+ ", idcard=" + idcard + ", idcardImg=" + idcardImg
				+ ", drivelicense=" + drivelicense + ", drivelicenseImg="
				+ drivelicenseImg + ", birthday=" + birthday + ", type=" + type
				+ ", relation=" + relation + ", channel=" + channel
				+ ", mobileArea=" + mobileArea + ", location=" + location
				+ ", relationType=" + relationType + ", provinceId="
				+ provinceId + ", provinceName=" + provinceName
				+ ", qrcodeUrl=" + qrcodeUrl + "]";
	}
	
}
