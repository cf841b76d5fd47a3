/*
 * Signals an unrecognised data source. It is built either from a DataReader, whose hash code goes
 * into the message, or from a File, whose path does.
 */
package com.dralafen.error;

import com.dralafen.DataReader;

import java.io.File;

public final class UnknownFileException extends FileException {
	private static final long serialVersionUID = -4427570958671835843L;
	File file;

	public UnknownFileException(DataReader reader) {
		super("UnknowFileException " + reader.hashCode());
	}

	private UnknownFileException(File file2) {
		super("UnknowFileException " + file2.toString());
	}

	private File getFile() {
		return file;
	}
}
