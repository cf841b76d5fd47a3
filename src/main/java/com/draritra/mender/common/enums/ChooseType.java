package com.draritra.mender.common.enums;

/**
 * What a number picker chooses; its ordinal is sent as "type".
 */
public enum ChooseType {
	TYPE_YEAR, TYPE_HEIGHT, TYPE_WEIGHT
}
