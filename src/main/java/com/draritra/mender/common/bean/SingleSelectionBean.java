package com.draritra.mender.common.bean;

import java.io.Serializable;

/**
 * A named choice of a single-choice list.
 */
public class SingleSelectionBean implements Serializable {
	private String name;

	public String getName() {
		return name;
	}
}
