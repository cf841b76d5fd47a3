/*
 * Response body holding two totals, a day count and a record count, on top of the fields of
 * BaseRespone. The no-arg constructor leaves both at 0 until the setters fill them.
 */
package com.draritra.mender.module.pub.response;

import com.draritra.mender.base.wapi.BaseRespone;

public class CommonRecordDateAndCountResponseBean extends BaseRespone {

	private int totalDay;
	private int totalRecord;

	public CommonRecordDateAndCountResponseBean() {
		super();
	}
	
	

	public CommonRecordDateAndCountResponseBean(int totalDay, int totalRecord) {
		super();
		this.totalDay = totalDay;
		this.totalRecord = totalRecord;
	}



	public int getTotalDay() {
		return totalDay;
	}

	public int getTotalRecord() {
		return totalRecord;
	}

	public void setTotalDay(int totalDay) {
		this.totalDay = totalDay;
	}

	public void setTotalRecord(int totalRecord) {
		this.totalRecord = totalRecord;
	}

}
