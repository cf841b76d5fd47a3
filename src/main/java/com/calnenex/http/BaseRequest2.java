/*
 * Upload request: subclasses supply the URL and form fields, and RequestDispatcher sends the
 * optional file field with them.
 */
package com.calnenex.http;

import com.calnenex.http.util.Validator;

import java.io.File;
import java.util.LinkedHashMap;

public abstract class BaseRequest2 {
	public abstract String getUrl();

	public abstract LinkedHashMap getParams();

	public File file;

	private static boolean isEmpty(String s) {
		return Validator.isEmpty(s);
	}

}
