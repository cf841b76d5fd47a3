/*
 * Carries the data the server sends when the client starts up: the update info, dictionary tag and
 * serial, districts, cities and car brands, the current user or mender and their car, banners,
 * home extensions and several URLs. copyFrom moves only part of these fields, and getData and
 * setData both depend on it, so those two see the same partial set.
 */
package com.draritra.mender.module.login.bean;

import com.draritra.mender.module.pub.bean.CarBrandBean;
import com.draritra.mender.module.pub.bean.DistrictBean;
import com.draritra.mender.module.pub.bean.MenderBean;
import com.draritra.mender.module.pub.bean.UserBean;
import com.draritra.mender.module.pub.bean.UserCarBean;
import com.draritra.mender.module.register.bean.CityBean;

import java.io.Serializable;
import java.util.List;

public class ServerInitBean implements Serializable {
	private static final long serialVersionUID = -8619890846883061759L;

	/**
	 * All list fields are held by reference. A null list means the server sent nothing for that
	 * group.
	 */
	private List<BannerBean> banners;
	private List<CarBrandBean> carBrands;
	private List<CityBean> citys;
	private Integer dicsn;
	private Integer dictag;
	private List<DistrictBean> districts;
	private List<HomeExtendBean> homeExtends;
	private MenderBean mender;
	private Integer mobileArea;
	private String recommendMenderUrl;
	private String recommendUserUrl;
	private ClientUpdateBean update;
	private Integer updateTag;
	private UserBean user;
	private UserCarBean userCar;
	private String zfbBackUrl;

	public ServerInitBean() {
		super();
	}

	/**
	 * Takes twelve of the sixteen fields. citys, homeExtends, mobileArea and userCar stay null
	 * until their setters are called.
	 */
	public ServerInitBean(Integer updateTag, ClientUpdateBean update,
			String zfbBackUrl, Integer dictag,
			Integer dicsn, List<DistrictBean> districts, UserBean user,
			MenderBean mender, String recommendMenderUrl,
			String recommendUserUrl, List<BannerBean> banners, List<CarBrandBean> carBrands) {
		super();
		this.updateTag = updateTag;
		this.update = update;
		this.zfbBackUrl = zfbBackUrl;
		this.dictag = dictag;
		this.dicsn = dicsn;
		this.districts = districts;
		this.user = user;
		this.mender = mender;
		this.recommendMenderUrl = recommendMenderUrl;
		this.recommendUserUrl = recommendUserUrl;
		this.banners = banners;
		this.carBrands = carBrands;
	}

	/**
	 * Copies twelve fields by reference, so lists and nested beans end up shared with copy. citys,
	 * homeExtends, mobileArea and userCar are not transferred: after setData they keep their old
	 * values, and a bean from getData has them null. Any new field must be added here if getData
	 * and setData are to carry it.
	 */
	public void copyFrom(ServerInitBean copy) {
		this.updateTag = copy.updateTag;
		this.update = copy.update;
		this.zfbBackUrl = copy.zfbBackUrl;
		this.dictag = copy.dictag;
		this.dicsn = copy.dicsn;
		this.districts = copy.districts;
		this.user = copy.user;
		this.mender = copy.mender;
		this.recommendMenderUrl = copy.recommendMenderUrl;
		this.recommendUserUrl = copy.recommendUserUrl;
		this.banners = copy.banners;
		this.carBrands = copy.carBrands;
	}

	public List<BannerBean> getBanners() {
		return banners;
	}

	public List<CarBrandBean> getCarBrands() {
		return carBrands;
	}

	public List<CityBean> getCitys() {
		return citys;
	}

	/**
	 * The result is a new outer object, but its lists and nested beans are the same instances as
	 * this one's, so changing them affects both beans.
	 */
	public ServerInitBean getData() {
		ServerInitBean temp = new ServerInitBean();
		temp.copyFrom(this);
		return temp;
	}

	public Integer getDicsn() {
		return dicsn;
	}

	public Integer getDictag() {
		return dictag;
	}

	public List<DistrictBean> getDistricts() {
		return districts;
	}

	public List<HomeExtendBean> getHomeExtends() {
		return homeExtends;
	}

	public MenderBean getMender() {
		return mender;
	}

	public Integer getMobileArea() {
		return mobileArea;
	}

	/**
	 * Returns the value stored by setRecommendUserUrl.
	 */
	public String getRecommendDoctorUrl() {
		return recommendUserUrl;
	}

	/**
	 * Returns the value stored by setRecommendMenderUrl.
	 */
	public String getRecommendPatientUrl() {
		return recommendMenderUrl;
	}

	public ClientUpdateBean getUpdate() {
		return update;
	}

	public Integer getUpdateTag() {
		return updateTag;
	}

	public UserBean getUser() {
		return user;
	}

	public UserCarBean getUserCar() {
		return userCar;
	}

	public String getZfbBackUrl() {
		return zfbBackUrl;
	}

	public void setBanners(List<BannerBean> banners) {
		this.banners = banners;
	}

	public void setCarBrands(List<CarBrandBean> carBrands) {
		this.carBrands = carBrands;
	}

	public void setCitys(List<CityBean> citys) {
		this.citys = citys;
	}

	/**
	 * A null copy throws NullPointerException in copyFrom.
	 */
	public void setData(ServerInitBean copy) {
		this.copyFrom(copy);
	}

	public void setDicsn(Integer dicsn) {
		this.dicsn = dicsn;
	}

	public void setDictag(Integer dictag) {
		this.dictag = dictag;
	}

	public void setDistricts(List<DistrictBean> districts) {
		this.districts = districts;
	}

	public void setHomeExtends(List<HomeExtendBean> homeExtends) {
		this.homeExtends = homeExtends;
	}

	public void setMender(MenderBean mender) {
		this.mender = mender;
	}

	public void setMobileArea(Integer mobileArea) {
		this.mobileArea = mobileArea;
	}

	public void setRecommendMenderUrl(String recommendMenderUrl) {
		this.recommendMenderUrl = recommendMenderUrl;
	}

	public void setRecommendUserUrl(String recommendUserUrl) {
		this.recommendUserUrl = recommendUserUrl;
	}

	public void setUpdate(ClientUpdateBean update) {
		this.update = update;
	}

	public void setUpdateTag(Integer updateTag) {
		this.updateTag = updateTag;
	}

	public void setUser(UserBean user) {
		this.user = user;
	}

	public void setUserCar(UserCarBean userCar) {
		this.userCar = userCar;
	}

	public void setZfbBackUrl(String zfbBackUrl) {
		this.zfbBackUrl = zfbBackUrl;
	}

}
