package com.draritra.mender.common.view;

import com.draritra.mender.module.pub.bean.CarBrandBean;

import java.util.Comparator;

/**
 * Orders car brands by their sort letter, A to Z, with "#" last.
 */
public class PinyinComparator implements Comparator<CarBrandBean> {

	@Override
	public int compare(CarBrandBean o1, CarBrandBean o2) {
		String l1 = o1.getSortLetters();
		String l2 = o2.getSortLetters();
		if ("#".equals(l1) && !"#".equals(l2)) {
			return 1;
		} else if (!"#".equals(l1) && "#".equals(l2)) {
			return -1;
		}
		// Neither or both are "#", so plain string order applies and two "#" letters compare
		// equal.
		return String.valueOf(l1).compareTo(String.valueOf(l2));
	}
}
