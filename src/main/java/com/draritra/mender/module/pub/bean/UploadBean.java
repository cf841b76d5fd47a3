/*
 * Carries a file reference and its type labels as a Serializable value. copyFrom copies all three
 * fields, getData returns a new instance filled that way, and setData overwrites this one from
 * another.
 */
package com.draritra.mender.module.pub.bean;

import java.io.Serializable;

@SuppressWarnings("serial")
public class UploadBean  implements Serializable {
	private String file; 		// 上传的文件
	private String fileType;   //上传类型
	private Integer type;      // 类型
	
	public UploadBean() {}
	
	public UploadBean(String file, String fileType, Integer type) {
		super();
		this.file = file;
		this.fileType = fileType;
		this.type = type;
	}

	/**
	 * Copies all three fields as shared references, which is harmless since String and Integer are
	 * immutable; a null argument throws NullPointerException.
	 */
	public void copyFrom(UploadBean data) {
		this.file = data.file;
		this.fileType = data.fileType;
		this.type = data.type;
	}
	
	public UploadBean getData() {
		UploadBean data = new UploadBean();
		data.copyFrom(this);
		return data;
	}
	public String getFile() {
		return file;
	}

	public String getFileType() {
		return fileType;
	}

	public Integer getType() {
		return type;
	}

	public void setData(UploadBean data) {
		this.copyFrom(data);
	}

	public void setFile(String file) {
		this.file = file;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	@Override
	public String toString() {
		return "UploadBean [file=" + file + ", fileType=" + fileType
				+ ", type=" + type + "]";
	}
}
