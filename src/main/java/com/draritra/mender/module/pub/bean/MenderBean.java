/*
 * Holds a repair worker's profile (identity, contact, region, certification, rating and work
 * details) as a Serializable value. Besides plain accessors, copyFrom transfers a fixed subset of
 * fields from another instance, and both getData and setData route through it: getData builds a
 * fresh instance filled by copyFrom, while setData overwrites this one. Fields outside that subset
 * survive neither path, so a copy can differ from its source. The long constructor sets most
 * fields by position, and the no-arg constructor leaves all of them null.
 */
package com.draritra.mender.module.pub.bean;

import java.io.Serializable;

public class MenderBean  implements Serializable {
	
	/**
	 * Pinned so that previously serialized instances still read back after compatible edits;
	 * changing it makes them unreadable.
	 */
	private static final long serialVersionUID = -7317548753365051959L;
	private String address;//详细地址
	/**
	 * The numeric fields use boxed types, so null marks a value never set, and unboxing such a
	 * value into an int throws NullPointerException.
	 */
	private Integer age; //年龄
	private Integer id;//用户主键
	private String birthday; //出生日期
	private String certificateImg; //技能证书
	private String certificateNo; //证书编号
	private Integer channelId; //渠道编号
	private Integer cityId; //所在市编号
	private String cityName; //所在市
	/**
	 * citySn has no constructor parameter and copyFrom skips it, unlike cityId and cityName, so
	 * only setCitySn fills it.
	 */
	private String citySn;//城市编码
	private String deviceTokens;//推送码
	private Integer districtId; //所在区县编号
	private String districtName; //所在区县
	private Integer factoryId;//修理商
	private String factoryName;	//厂名
	private String idcard; //身份证号
	private String idcardImg; //身份证图片
	private String image;// 头像
	/**
	 * isAuth and isverify are separate fields; only isverify is taken by the constructor and
	 * carried over by copyFrom.
	 */
	private Integer isAuth; //是否认证
	private Integer isverify; //认证状态
	private Integer levelId;	//等级
	private String levelName ;//等级名称
	private Integer maintainNum;	//维修记录数
	private String mobile; //手机号码
	private String name; //姓名 
	private String nickName; //昵称
	private String qrcode; //二维码
	/**
	 * quickType and quickId are set by the constructor but not by copyFrom, so copies made through
	 * getData drop them.
	 */
	private Integer quickType; //扫码方式
	private Integer provinceId; //所在省会编号
	private String provinceName; //所在省会
	private String quickId; //扫码ID
	private Integer sex; //性别
	/**
	 * Boxed Float, so it is null until set; neither the constructor nor copyFrom touches it.
	 */
	private Float totalScore;	//综合评分
	private String password;// 密码 
	private String unionId; //union Id	
	private Integer point; //积分
	private String  workExperience; //工作经验
	private String  repairBrand;  //维修品牌
	/**
	 * Kept apart from repairBrand: the constructor sets repairBrand but not repairBrandIds, and
	 * copyFrom copies neither, so the two can fall out of step.
	 */
	private String  repairBrandIds;	//维修品牌ids
	private String  wxOpenId; //open Id
	private Integer workType;	//维修类型
	private Integer workingYears;	//多少年工作经验
	private String uuid;
	
	/**
	 * Starts with every field null; getData uses it as the target that copyFrom fills.
	 */
	public MenderBean() {}
	
	public MenderBean(Integer id, String mobile, String password, String image, String name, String nickName, String uuid,
			Integer age, String birthday, Integer sex, String idcard, String idcardImg, String certificateNo,
			String certificateImg, Integer isverify, String workExperience, String repairBrand, Integer levelId,
			String quickId, Integer quickType, String unionId, Integer provinceId, String provinceName, Integer cityId,
			String cityName, Integer districtId, String districtName, String qrcode, String deviceTokens,String wxOpenId,Integer channelId, Integer point) {
		// Assigns each argument to the field of the same name. Fields without a parameter, such as
		// address, citySn, factoryId, factoryName, isAuth, levelName, totalScore, repairBrandIds,
		// workType and workingYears, stay null. Many parameters share a type and are taken by
		// position, so swapping two adjacent Strings or Integers still compiles and stores the
		// values in the wrong fields.
		super();
		this.id = id;
		this.mobile = mobile;
		this.password = password;
		this.image = image;
		this.name = name;
		this.nickName = nickName;
		this.uuid = uuid;
		this.age = age;
		this.birthday = birthday;
		this.sex = sex;
		this.idcard = idcard;
		this.idcardImg = idcardImg;
		this.certificateNo = certificateNo;
		this.certificateImg = certificateImg;
		this.isverify = isverify;
		this.workExperience = workExperience;
		this.repairBrand = repairBrand;
		this.levelId = levelId;
		this.quickId = quickId;
		this.quickType = quickType;
		this.unionId = unionId;
		this.provinceId = provinceId;
		this.provinceName = provinceName;
		this.cityId = cityId;
		this.cityName = cityName;
		this.districtId = districtId;
		this.districtName = districtName;
		this.qrcode = qrcode;
		this.deviceTokens = deviceTokens;
		this.wxOpenId = wxOpenId;
		this.channelId = channelId;
		this.point =point;
	}
	
	
	
	/**
	 * Overwrites the id, mobile, password, image, name, age, birthday, sex, region ids and names,
	 * level, id card, uuid, verification and qrcode fields with the source's values. Every other
	 * field, for example nickName, certificateNo, deviceTokens, point, wxOpenId and
	 * workExperience, keeps its current value. The values are shared references, which is harmless
	 * because String and Integer are immutable. A null argument throws NullPointerException on the
	 * first read, before any field changes.
	 */
	public void copyFrom(MenderBean menderBean){
		this.id = menderBean.id;
		this.mobile = menderBean.mobile;
		this.password = menderBean.password;
		this.image = menderBean.image;
		this.name = menderBean.name;
		this.age = menderBean.age;
		this.birthday = menderBean.birthday;
		this.sex = menderBean.sex;
		this.provinceId  = menderBean.provinceId;
		this.cityId = menderBean.cityId;
		this.districtId = menderBean.districtId;
		this.levelId = menderBean.levelId;
		this.idcard = menderBean.idcard;
		this.uuid = menderBean.uuid;
		this.isverify=menderBean.isverify;
		this.qrcode=menderBean.qrcode;
		this.provinceName=menderBean.provinceName;
		this.cityName=menderBean.cityName;
		this.districtName=menderBean.districtName;
	}

	public String getAddress() {
		return address;
	}

	public Integer getAge() {
		return age;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getCertificateImg() {
		return certificateImg;
	}

	public String getCertificateNo() {
		return certificateNo;
	}

	public Integer getChannelId() {
		return channelId;
	}

	public Integer getCityId() {
		return cityId;
	}

	public String getCityName() {
		return cityName;
	}

	public String getCitySn() {
		return citySn;
	}

	/**
	 * Returns a new instance rather than this one, so later edits to either object leave the other
	 * alone. It holds only the fields copyFrom copies, so for example nickName and point come back
	 * null even when they are set here.
	 */
	public MenderBean getData() {
		MenderBean menderBean=new MenderBean();
		menderBean.copyFrom(this);
		return menderBean;
	}

	public String getDeviceTokens() {
		return deviceTokens;
	}

	public Integer getDistrictId() {
		return districtId;
	}

	public String getDistrictName() {
		return districtName;
	}

	public Integer getFactoryId() {
		return factoryId;
	}

	public String getFactoryName() {
		return factoryName;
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

	public Integer getIsAuth() {
		return isAuth;
	}

	public Integer getIsverify() {
		return isverify;
	}
	public Integer getLevelId() {
		return levelId;
	}

	public String getLevelName() {
		return levelName;
	}

	public Integer getMaintainNum() {
		return maintainNum;
	}

	public String getMobile() {
		return mobile;
	}

	public String getName() {
		return name;
	}

	public String getNickName() {
		return nickName;
	}

	public String getPassword() {
		return password;
	}

	public Integer getPoint() {
		return point;
	}

	public Integer getProvinceId() {
		return provinceId;
	}
	public String getProvinceName() {
		return provinceName;
	}
	public String getQrcode() {
		return qrcode;
	}
	public String getQuickId() {
		return quickId;
	}
	public Integer getQuickType() {
		return quickType;
	}
	
	public String getRepairBrand() {
		return repairBrand;
	}
	public String getRepairBrandIds() {
		return repairBrandIds;
	}	
	public Integer getSex() {
		return sex;
	}

	public Float getTotalScore() {
		return totalScore;
	}

	public String getUnionId() {
		return unionId;
	}
	public String getUuid() {
		return uuid;
	}

	public String getWorkExperience() {
		return workExperience;
	}

	public Integer getWorkType() {
		return workType;
	}

	public Integer getWorkingYears() {
		return workingYears;
	}

	public String getWxOpenId() {
		return wxOpenId;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setAge(Integer age) {
		this.age = age;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setCertificateImg(String certificateImg) {
		this.certificateImg = certificateImg;
	}

	public void setCertificateNo(String certificateNo) {
		this.certificateNo = certificateNo;
	}
	public void setChannelId(Integer channelId) {
		this.channelId = channelId;
	}
	public void setCityId(Integer cityId) {
		this.cityId = cityId;
	}
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public void setCitySn(String citySn) {
		this.citySn = citySn;
	}

	/**
	 * Routes through copyFrom, so only its subset of fields is replaced and the rest of this
	 * object keeps its values; passing null throws NullPointerException.
	 */
	public void setData(MenderBean menderBean) {
		this.copyFrom(menderBean);
	}

	public void setDeviceTokens(String deviceTokens) {
		this.deviceTokens = deviceTokens;
	}

	public void setDistrictId(Integer districtId) {
		this.districtId = districtId;
	}
	public void setDistrictName(String districtName) {
		this.districtName = districtName;
	}

	public void setFactoryId(Integer factoryId) {
		this.factoryId = factoryId;
	}

	public void setFactoryName(String factoryName) {
		this.factoryName = factoryName;
	}

	/**
	 * The parameter name differs, but it writes id, the same field that getId reads and copyFrom
	 * transfers.
	 */
	public void setId(Integer memberId) {
		this.id = memberId;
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

	public void setIsAuth(Integer isAuth) {
		this.isAuth = isAuth;
	}

	public void setIsverify(Integer isverify) {
		this.isverify = isverify;
	}

	public void setLevelId(Integer levelId) {
		this.levelId = levelId;
	}

	public void setLevelName(String levelName) {
		this.levelName = levelName;
	}

	public void setMaintainNum(Integer maintainNum) {
		this.maintainNum = maintainNum;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setPoint(Integer point) {
		this.point = point;
	}

	public void setProvinceId(Integer provinceId) {
		this.provinceId = provinceId;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public void setQrcode(String qrcode) {
		this.qrcode = qrcode;
	}

	public void setQuickId(String quickId) {
		this.quickId = quickId;
	}

	public void setQuickType(Integer quickType) {
		this.quickType = quickType;
	}

	public void setRepairBrand(String repairBrand) {
		this.repairBrand = repairBrand;
	}

	public void setRepairBrandIds(String repairBrandIds) {
		this.repairBrandIds = repairBrandIds;
	}
	
	public void setSex(Integer sex) {
		this.sex = sex;
	}
	public void setTotalScore(Float totalScore) {
		this.totalScore = totalScore;
	}
	
	public void setUnionId(String unionId) {
		this.unionId = unionId;
	}
	
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public void setWorkExperience(String workExperience) {
		this.workExperience = workExperience;
	}

	public void setWorkType(Integer workType) {
		this.workType = workType;
	}

	public void setWorkingYears(Integer workingYears) {
		this.workingYears = workingYears;
	}

	public void setWxOpenId(String wxOpenId) {
		this.wxOpenId = wxOpenId;
	}
}
