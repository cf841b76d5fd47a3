// Stand-in for the back end api.online.example/c: a refused request, with the message the app shows.
package com.draritra.mender.standin;

public class ApiError extends Exception {
	public ApiError(String message) {
		super(message);
	}
}
