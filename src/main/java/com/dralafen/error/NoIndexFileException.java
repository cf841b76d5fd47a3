/*
 * Signals that a File has no index. The File is kept in a field, and its path goes into the
 * message.
 */
package com.dralafen.error;

import java.io.File;

public final class NoIndexFileException extends FileException {

	private static final long serialVersionUID = -400553013378165085L;
	File file;

	public NoIndexFileException(File file2) {
		super("NoIndexFileException " + file2.toString());
		this.file = file2;

	}

	private File getFile() {
		return file;
	}
}
