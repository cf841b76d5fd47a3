package test.com;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;

public final class BufferedLogWriter {
	
	/**
	 * Every line or record appended ends with CR LF, whatever the platform.
	 */
	public  static final String LINE_SEPARATOR = "\r\n" ;
	static final byte[] UTF8_BOM = {(byte) 0xEF, (byte) 0xBB, (byte) 0xBF };
	public    StringBuffer  buffer;
	String label;
	public    File  file  = null;
	public    FileWriter writer = null;
	
	public    Object lock  = new Object();
	
	public  long  lineCount = 0L;
	/**
	 * Must be positive: the appends take lineCount modulo this value, so zero makes them throw
	 * ArithmeticException. With the default of 10, the 10th, 20th and 30th appends each trigger a
	 * flush.
	 */
	long flushThreshold = 10L; 
	int csvCount = 0;
	String path;

	/**
	 * If opening fails, the stack trace is printed and writer stays null, so flush later drops
	 * buffered text without writing it.
	 */
	private BufferedLogWriter(String path) {
		synchronized (lock) {
			file = new File(path);
		
			try {
				
				if(!file.exists()) {
					
					file.createNewFile();
					new FileOutputStream(file).close();
				}				
				
				// The writer is opened in append mode, so any existing content is kept.
				writer = new FileWriter(file, true);
				
				this.path = path;
				
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		}
	}	
	

	private void setFlushThreshold(long number) {		
		flushThreshold = number;
	}

	/**
	 * Returns true when the path already exists, even as a plain file; otherwise returns the
	 * result of mkdirs.
	 */
	private static boolean ensureDirectory(String directoru) {
		File file = new File(directoru);
		if(! file.exists()) {
			return file.mkdirs();
		}	
		return true;
	}

	private String getPath() {		
		return path;
	}

	private void appendLine(String line) {
		// The buffer is created under the lock so concurrent callers share one buffer.
		synchronized (lock) {
			if(buffer==null) buffer = new StringBuffer();
			if(buffer!=null) {				
				buffer.append(line).append(LINE_SEPARATOR);
				lineCount++;
				// write out every flushThreshold lines
				if(lineCount % flushThreshold == 0L) flush();
				
			}
		}
	}


	private String getLabel() {
		return label;
	}


	private void appendRecord(String rec) {
		synchronized (lock) {
			if(buffer==null) buffer = new StringBuffer();
			if(buffer!=null) {
				buffer.append(rec).append(LINE_SEPARATOR);
				lineCount++;
				
				// write out every flushThreshold lines
				if(lineCount % flushThreshold == 0L) flush();				
			}
		}
	}


	private File getFile() {		
		return file;
	}


	/**
	 * Values are separated by commas rather than line separators and are not counted in lineCount.
	 * A flush happens once the buffer reaches 10,240 characters.
	 */
	private void appendCsv(String line) {
		synchronized (lock) {
			if(buffer==null) buffer = new StringBuffer();
			if(buffer!=null) {	
				buffer.append(line).append(",");				
				csvCount++;
				
				// 10K
				if(buffer.length() >= 10*1024) flush();
			}
		}
	}

	private long getLineCount() {
		return lineCount;	
	}


	private void incrementLineCount() {
		lineCount++;
	}


	private void syncFlush() {
		synchronized (lock) {
			flush();
		}
	}
	
	private FileWriter getWriter() {
		return  writer; 
	}

	/**
	 * This is true only after close has cleared the file, buffer and writer.
	 */
	private boolean isClosed() {
		if(file==null && buffer ==null && writer == null ) return true;
		else return false;
	}

	private static int defaultValue() {
		return 0;
	}

	private static void noop() {
	}

	/**
	 * On IOException the buffer is not cleared, so its text is written again on the next flush
	 * along with any new appends.
	 */
	public final void flush() {		
		
		StringBuffer bufferSh;
		synchronized (lock) {			
			// The buffer is read, written and reset under the lock.
			bufferSh = buffer;
			if(bufferSh!=null) {
				try {
					if(writer!=null) {
						writer.write(bufferSh.toString());
						writer.flush();						
					}
					buffer = null;
				} catch (IOException e) {
					e.printStackTrace();
				}
			}	
		}
	}

	/**
	 * After close, appends still fill a new buffer, but flush finds no writer and discards it.
	 */
	private void close() {
		
		if(buffer!=null) {
			flush();
		}
		
		synchronized (lock) {
			try {
				if(writer!=null) {
					writer.flush();
					writer.close();	
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			lineCount =0;
			file = null;
			buffer = null;
			writer = null;
		}
	}
}
