package com.draritra.mender.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 上下限值
 * 
 */
public class UplowValueBean implements Parcelable {

	/** 主键id */
	private Integer id;

	/** 用户Id */
	private Integer patientId;

	/** 医生Id */
	private Integer doctorId;

	/** 医生名称 */
	private String doctorName;

	/** 上限 */
	private Float upper;

	/** 下限 */
	private Float lower;

	/** 限制 */
	private Integer limit;

	/** 时间类型 */
	private String timeTypes;
	
	public UplowValueBean() {

	}
	
	public UplowValueBean(Integer id, Integer patientId, Integer doctorId,
			String doctorName, Float upper, Float lower, Integer limit,
			String timeTypes) {
		super();
		this.id = id;
		this.patientId = patientId;
		this.doctorId = doctorId;
		this.doctorName = doctorName;
		this.upper = upper;
		this.lower = lower;
		this.limit = limit;
		this.timeTypes = timeTypes;
	}
	
	/**
	 * Copy 信息
	 * 
	 * @param data
	 */
	public void copyFrom(UplowValueBean data) {
		id = data.id;
		patientId = data.patientId;
		doctorId = data.doctorId;
		doctorName = data.doctorName;
		upper = data.upper;
		lower = data.lower;
		limit = data.limit;
		timeTypes = data.timeTypes;
	}

	/**
	 * No file descriptors are written, so 0 is returned.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * 获取副本
	 * 
	 * @return
	 */
	public UplowValueBean getData() {
		UplowValueBean data = new UplowValueBean();

		data.copyFrom(this);
		return data;
	}

	/**
	 * @return the doctorId
	 */
	public Integer getDoctorId() {
		return doctorId;
	}

	/**
	 * @return the doctorName
	 */
	public String getDoctorName() {
		return doctorName;
	}

	/**
	 * @return the id
	 */
	public Integer getId() {
		return id;
	}

	/**
	 * @return the limit
	 */
	public Integer getLimit() {
		return limit;
	}

	/**
	 * @return the lower
	 */
	public Float getLower() {
		return lower;
	}

	/**
	 * @return the patientId
	 */
	public Integer getPatientId() {
		return patientId;
	}

	/**
	 * @return the timeTypes
	 */
	public String getTimeTypes() {
		return timeTypes;
	}

	/**
	 * @return the upper
	 */
	public Float getUpper() {
		return upper;
	}

	/**
	 * Alias for copyFrom.
	 */
	public void setData(UplowValueBean data) {
		copyFrom(data);
	}

	/**
	 * @param doctorId
	 *            the doctorId to set
	 */
	public void setDoctorId(Integer doctorId) {
		this.doctorId = doctorId;
	}

	/**
	 * @param doctorName
	 *            the doctorName to set
	 */
	public void setDoctorName(String doctorName) {
		this.doctorName = doctorName;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(Integer id) {
		this.id = id;
	}

	/**
	 * @param limit
	 *            the limit to set
	 */
	public void setLimit(Integer limit) {
		this.limit = limit;
	}

	/**
	 * @param lower
	 *            the lower to set
	 */
	public void setLower(Float lower) {
		this.lower = lower;
	}

	/**
	 * @param patientId
	 *            the patientId to set
	 */
	public void setPatientId(Integer patientId) {
		this.patientId = patientId;
	}

	/**
	 * @param timeTypes
	 *            the timeTypes to set
	 */
	public void setTimeTypes(String timeTypes) {
		this.timeTypes = timeTypes;
	}

	/**
	 * @param upper
	 *            the upper to set
	 */
	public void setUpper(Float upper) {
		this.upper = upper;
	}

	/**
	 * Leaves out patientId, doctorId and doctorName.
	 */
	@Override
	public String toString() {
		return "UplowValueBean [id=" + id + ", upper=" + upper + ", lower="
				+ lower + ", limit=" + limit + ", timeTypes=" + timeTypes + "]";
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeValue(id);
		dest.writeValue(patientId);
		dest.writeValue(doctorId);
		dest.writeString(doctorName);
		dest.writeValue(upper);
		dest.writeValue(lower);
		dest.writeValue(limit);
		dest.writeString(timeTypes);
	}
	
	/**
	 * Reads fields back in the same order writeToParcel wrote them; any added field must be
	 * inserted at the same spot in both.
	 */
	protected UplowValueBean(Parcel in) {
		id = (Integer) in.readValue(Integer.class.getClassLoader());
		patientId = (Integer) in.readValue(Integer.class.getClassLoader());
		doctorId = (Integer) in.readValue(Integer.class.getClassLoader());
		doctorName = in.readString();
		upper = (Float) in.readValue(Float.class.getClassLoader());
		lower = (Float) in.readValue(Float.class.getClassLoader());
		limit = (Integer) in.readValue(Integer.class.getClassLoader());
		timeTypes = in.readString();
	}


	/**
	 * Required by Parcelable so the bean can be rebuilt from a Parcel.
	 */
	public static final Creator<UplowValueBean> CREATOR = new Creator<UplowValueBean>() {
		@Override
		public UplowValueBean createFromParcel(Parcel source) {
			return new UplowValueBean(source);
		}

		@Override
		public UplowValueBean[] newArray(int size) {
			return new UplowValueBean[size];
		}
	};
}
