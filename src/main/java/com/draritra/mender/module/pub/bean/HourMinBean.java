package com.draritra.mender.module.pub.bean;

import java.io.Serializable;

/**
 * An hour and minute of a time picker.
 */
public class HourMinBean implements Serializable {
	private int hour;
	private int min;

	/**
	 * No range check: hour and min are stored as given, even outside 0–23 and 0–59.
	 */
	public HourMinBean(int hour, int min) {
		this.hour = hour;
		this.min = min;
	}

	public int getHour() {
		return hour;
	}

	public void setHour(int hour) {
		this.hour = hour;
	}

	public int getMin() {
		return min;
	}

	public void setMin(int min) {
		this.min = min;
	}
}
