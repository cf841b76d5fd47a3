package com.dralafen.error;

import java.io.IOException;

/**
 * Base of the record-file errors: the file is not a record file, has an unknown version, or has
 * no index.
 */
public class FileException extends IOException {
	private static final long serialVersionUID = 1L;

	public FileException(String message) {
		super(message);
	}
}
