package com.dallatec.packet;

/** Takes the five values of a type-25 packet. */
public interface Buffer2 {
	void onEvent(int leadNumber, int lastHourTimeMinute, int lastHoursInWeek, int minuteTimeMinute, int heartRate);
}
