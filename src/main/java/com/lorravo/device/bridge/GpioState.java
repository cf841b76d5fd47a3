package com.lorravo.device.bridge;

/**
 * Remembered functions of the four GPIO pins and the last raw pin byte.
 */
final class GpioState {
	/**
	 * One function per pin, indexed 0 to 3.
	 */
	final int[] pinFunctions = new int[4];
	byte rawState;
}
