/*
 * Holds one car configuration as a Serializable value with plain getters and setters: its own id
 * and name, the brand and series ids it belongs to, and engine and transmission text.
 */
package com.draritra.mender.module.pub.bean;

import java.io.Serializable;

/**
 * With the warning suppressed and no serialVersionUID declared, the id is computed from the class
 * shape, so adding or changing members makes data serialized earlier unreadable.
 */
@SuppressWarnings("serial")
public class CarModelBean implements Serializable{
	
	private int brandId;	//品牌
	private String engineinfo;	//排量
	private int id;	//配置Id
	private String name;	//配置名称
	private int seriesId;	//车系Id
	private String transmission;	//变速箱
	
	
	public int getBrandId() {
		return brandId;
	}
	public String getEngineinfo() {
		return engineinfo;
	}
	public int getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public int getSeriesId() {
		return seriesId;
	}
	public String getTransmission() {
		return transmission;
	}
	public void setBrandId(int brandId) {
		this.brandId = brandId;
	}
	public void setEngineinfo(String engineinfo) {
		this.engineinfo = engineinfo;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setSeriesId(int seriesId) {
		this.seriesId = seriesId;
	}
	public void setTransmission(String transmission) {
		this.transmission = transmission;
	}
	
	

}
