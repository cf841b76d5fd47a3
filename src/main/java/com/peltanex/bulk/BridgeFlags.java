package com.peltanex.bulk;

/**
 * Option bits of a bridge chip's configuration words.
 */
final class BridgeFlags {
	/**
	 * All fields start as 0 or false until set.
	 */
	short sizeUnits;
	boolean attrBit5;
	boolean attrBit6;
	boolean optionBit2;
	boolean optionBit3;
}
