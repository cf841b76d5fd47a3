package com.draritra.mender.common.bean;

/**
 * 级别
 * 
 * 
 */
public class LevelBean {
	private Integer id;
	private String name;
	private Integer recommend;

	public LevelBean() {

	}

	public LevelBean(Integer id, String name, Integer recommend) {
		super();
		this.id = id;
		this.name = name;
		this.recommend = recommend;
	}

	/**
	 * Copy信息
	 * 
	 * @param data
	 */
	public void copyFrom(LevelBean data) {
		id = data.id;
		name = data.name;
		recommend = data.recommend;
	}

	/**
	 * 获取副本
	 * 
	 * @return
	 */
	public LevelBean getData() {
		LevelBean data = new LevelBean();

		data.copyFrom(this);
		return data;
	}

	/**
	 * @return the id
	 */
	public Integer getId() {
		return id;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return the recommend
	 */
	public Integer getRecommend() {
		return recommend;
	}

	/**
	 * Alias for copyFrom.
	 */
	public void setData(LevelBean data) {
		copyFrom(data);
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(Integer id) {
		this.id = id;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @param recommend
	 *            the recommend to set
	 */
	public void setRecommend(Integer recommend) {
		this.recommend = recommend;
	}

}
