package com.dralafen;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 随机文件访问,写入的字节先放入内存缓冲,flush时再写入文件
 */
public class BufferedRandomFile {
	/**
	 * Initial capacity of the in-memory write buffer, 8192 bytes; the buffer grows past this if
	 * more is written before a flush.
	 */
	public static final int BUFFER_SIZE = 0x2000;
	RandomAccessFile file;
	String tag = BufferedRandomFile.class.getSimpleName();
	DataOutputStream output;
	private ByteArrayOutputStream buffer;
	private Listener listener;
	File targetFile;

	interface Listener {
	}

	/**
	 * 写入一个字节到缓冲
	 * @param tag
	 * @throws IOException
	 */
	private void writeByte(byte tag) throws IOException
	{
		if (isOpen()){
			synchronized (buffer) {
				output.write(tag);
			}
		}
	}
	/**
	 * 直接写入一个int到文件
	 * @param len
	 * @throws IOException
	 */
	private void writeInt(int len) throws IOException
	{
		if (isOpen())
		{
			// Unlike writeByte, this goes straight to the file at the current pointer, so it lands
			// before any bytes still waiting in the buffer.
			synchronized (file) {
				file.writeInt(len);
			}
		}
	}
	
	private void setListener(Listener listener)
	{
		this.listener = listener;
	}
	
	private void setTag(String tag)
	{
		this.tag = tag;
	}
	
	private String getPath()
	{
		return targetFile.getAbsolutePath();
	}
	private void writeEmptyInt() throws IOException {
		output.writeInt(0);
	}

	private void writeEmptyShort() throws IOException {
		output.writeShort(0);
	}

	private long getFileLength() {
		return targetFile.length();
	}

	/**
	 * Opens the target file for reading and writing, unless it is already open.
	 * 
	 * @throws FileNotFoundException
	 */
	final synchronized void open() throws FileNotFoundException {
		if (!isOpen()) {
			file = new RandomAccessFile(targetFile, "rw");
			buffer = new ByteArrayOutputStream(BUFFER_SIZE);
			output = new DataOutputStream(buffer);
		}
	}
	/**
	 * Seeks to the given location in the file relative to the beginning of the
	 * file.
	 */
	public final void seek(long position) throws IOException {
		if (isOpen()) {
			synchronized (file) {
				file.seek(position);
			}
		}
	}
	/**
	 * Sets the target file and opens it.
	 * 
	 * @param file
	 * @throws FileNotFoundException
	 */
	public final synchronized void setFile(File file) throws FileNotFoundException {
		this.targetFile = file;
		open();
	}

	/**
	 * Writes a short to the file as two bytes.
	 * 
	 * @param value
	 * @throws IOException
	 */
	public final void writeShort(short value) throws IOException {
		if (isOpen()) {
			// Written directly to the file, not buffered, so it can land before bytes that were
			// written earlier but not yet flushed.
			synchronized (file) {
				file.writeShort(value);
			}
		}
	}

	/**
	 * Writes an array of bytes.
	 * 
	 * @param b
	 * @throws IOException
	 */
	public final void write(byte[] b) throws IOException {
		// A null array is ignored rather than raising an error.
		if (b != null) {
			writeBytes(b, b.length);
		}
	}

	/**
	 * Writes the first "len" bytes of "b" into the buffer.
	 * 
	 * @param b
	 * @param len
	 * @throws IOException
	 */
	public final void writeBytes(byte[] b, int len) throws IOException {
		if (isOpen()) {
			// Locks on the buffer rather than the file, so buffered writes and a flush snapshot
			// never interleave.
			synchronized (buffer) {
				output.write(b, 0, len);
			}
		}
	}

	/**
	 * create - Creates new file, doesn't do anything if it already exists
	 * 
	 * @param fileName
	 * @return true if file is created, false if file already existed
	 * @throws IOException
	 */
	final boolean createFile(String fileName) throws IOException {
		this.targetFile = new File(fileName);
		return targetFile.createNewFile();
	}

	/**
	 * Reads up to b.length bytes from the file into "b".
	 * 
	 * @param b
	 * @return the total number of bytes read into the buffer, -1 at the end of
	 *         the file or if the file is not open.
	 * @throws IOException
	 */
	public final int read(byte[] b) throws IOException {
		int result = -1;
		if (isOpen()) {
			synchronized (file) {
				result = file.read(b);
			}
		}
		return result;
	}

	/**
	 * Is the file currently opened?
	 */
	final synchronized boolean isOpen() {
		// Both fields are set together in open and cleared together in close, so either being null
		// means closed.
		return (null != file) && (null != buffer);
	}

	/**
	 * Flushes the open buffer and closes the current file.
	 * 
	 * @throws IOException
	 */
	public final synchronized void close() throws IOException {
		if (isOpen()) {
			// Flush must come before the file is closed, or the pending buffered bytes would be
			// lost.
			flush();
			file.close();
			file = null;
			output.close();
			output = null;
			buffer.close();
			buffer = null;
		}
	}

	/**
	 * Writes the buffered bytes to the file and empties the buffer.
	 */
	public final void flush() throws IOException {
		if (isOpen()) {
			byte[] buf = null;
			// Copy and reset under the buffer lock so bytes written during the file write go into
			// the next flush, not this one.
			synchronized (buffer) {
				buf = buffer.toByteArray();
				buffer.reset();
			}
			if (null != buf) {
				synchronized (file) {
					// Written at the current file pointer, so a seek before flush decides where
					// the buffered bytes land.
					file.write(buf);
				}
			}
		}
	}

	/**
	 * Returns the current offset in this file.
	 * 
	 * @return File position indicator, -1 if the file is not open
	 */
	public final long position() throws IOException {
		long filePointer = -1;
		if (isOpen()) {
			synchronized (file) {
				filePointer = file.getFilePointer();
			}
		}
		return filePointer;
	}

	/**
	 * Closes and deletes the file.
	 * 
	 * @return Did the delete succeed?
	 * @throws IOException
	 */
	public final boolean delete() throws IOException {
		if (isOpen()) {
			close();
		}
		// Works on the target file even when it was never opened; returns false if it does not
		// exist.
		return targetFile.delete();
	}

	public final long length() throws IOException {
		// Reports the on-disk length only; bytes still in the buffer are not counted, and -1 means
		// not open.
		long length = -1;
		if (isOpen()) {
			synchronized (file) {
				length = file.length();
			}
		}
		return length;
	}
}
