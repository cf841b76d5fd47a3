package com.draritra.mender.common.enums;

/**
 * Row kinds of a grouped list; the ordinal is the adapter's view type (0 header, 1 value).
 */
public enum RecordLayoutType {
	TYPE_CATEGORY, TYPE_VALUE
}
