/*
 * Opens a recording from a DataSource, validates it and caches its header so byte ranges of frame
 * data can be fetched later. open records the source and calls readHeader. readHeader checks the
 * "MED" magic bytes and the version, parses the device record and reads the frame count. When the
 * record flags an index, it also loads frame byte offsets and marked frames. readRange and readAll
 * map frame numbers to offsets through framePositions and copy bytes with a new reader each time,
 * so nothing stays open between calls and reads depend on a successful open first.
 */
package com.dralafen;

import com.dralafen.error.UnknownFileException;
import com.dralafen.error.UnknownVersionException;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

public final class EcgReader {	
	public String name = null;   		
    /**
     * Counts open calls on the current source. It is reset to 0 when a different source is opened
     * and lowered by release; it is not tied to closing anything.
     */
    public AtomicInteger refCount = new AtomicInteger(0);
    public DataSource source = null;
    /**
     * Time of the latest open call, in milliseconds since the epoch.
     */
    public long openTime = 0;    
    DeviceRecord record = null;
    /**
     * Number of frames from the header's signed 16-bit count; negative counts are rejected, so it
     * stays in 0..32767.
     */
    public short frameCount = 0;
    /**
     * Offset just past the frame-count field, where the index or, without one, the frame data
     * begins; -1 before a header is read.
     */
    long startPosition = -1;  
    /**
     * Offset of the frame-count field, which is the byte right after the device record.
     */
    public int dataOffset = 0;    
    /**
     * Frame numbers whose index entry had the top bit set, in file order; stays null when none
     * did.
     */
    short markers[] = null;
    /**
	 * 帧的位置索引,记录每帧数据的开始位置
	 */
    int framePositions[] = null;	 
    /**
     * Set only by readHeader after a full parse; while it is true, readHeader does nothing.
     */
    boolean opened = false;
    int pendingCount = 0;
    /**
     * Byte size of the source as reported by its reader. It bounds index offsets and serves as the
     * end of the last range.
     */
    long totalLength = 0;
    

    /**
     * Bytes per index entry, matching the readInt in readIndex.
     */
    static final int INDEX_SIZE = 4;

    static final byte SUPPORTED_VERSIONS[] = new byte[] { 0, 1 };

    /**
     * A count of 128 or more arrives as a negative byte. Rejecting it here avoids a
     * NegativeArraySizeException below, so at most 127 data types are read.
     */
    private static void checkDataTypeNum(byte dataTypeNum) throws IOException {
        if( dataTypeNum < 0 ) {
            throw new IOException("Reader err --- invalid dataTypeNum:" + dataTypeNum);
        }
    }

    /**
     * Reads the device record that follows the version byte: a 12-byte device ID, an 8-byte record
     * time, a count n, six lists of n bytes each, an 8-byte user info ID, a flag byte, then an
     * extension length and that many extension bytes. The versions differ only in the extension
     * length, one unsigned byte for 0 and an unsigned 16-bit value for 1, and only version 1
     * stores the extension. Other versions return null. Because readAvailable stops at the end of
     * data, a truncated record leaves trailing array bytes zero instead of throwing.
     */
    private static DeviceRecord parseRecord(DataReader rin, byte version) throws IOException {
        DeviceRecord result = null;
        switch (version) {
            case 0: {
                byte deviceID[] = new byte[12];
                rin.readAvailable(deviceID);
                long recordTime = rin.readLong();
                byte dataTypeNum = rin.readByte();
                checkDataTypeNum(dataTypeNum);
                byte dataTypeList[] = new byte[dataTypeNum];
                rin.readAvailable(dataTypeList);
                byte dataCompressList[] = new byte[dataTypeNum];
                rin.readAvailable(dataCompressList);
                byte samplRateList[] = new byte[dataTypeNum];
                rin.readAvailable(samplRateList);
                byte percisionList[] = new byte[dataTypeNum];
                rin.readAvailable(percisionList);
                byte voltRateList[] = new byte[dataTypeNum];
                rin.readAvailable(voltRateList);
                byte ampGainList[] = new byte[dataTypeNum];
                rin.readAvailable(ampGainList);
                long userInfoID = rin.readLong();
                byte flag = rin.readByte();
                byte extendLen = rin.readByte();
                // The mask reads the length as unsigned: a stored byte 0xC8 is -56 as a byte but
                // sizes a 200-byte array.
                byte extend[] = new byte[0xff & extendLen];
                // The bytes are consumed only to move past the extension; version 0 does not keep
                // them.
                rin.readAvailable(extend);
                result = new DeviceRecord();
                result.assign(
                    "MED".getBytes(),
                    version,
                    deviceID,
                    recordTime,
                    dataTypeNum,
                    dataTypeList,
                    dataCompressList,
                    samplRateList,
                    percisionList,
                    voltRateList,
                    ampGainList,
                    userInfoID,
                    flag,
                    extendLen);
                break;
            }
            case 1: {
            	byte deviceID[] = new byte[12];
                rin.readAvailable(deviceID);
                long recordTime = rin.readLong();
                byte dataTypeNum = rin.readByte();
                checkDataTypeNum(dataTypeNum);
                byte dataTypeList[] = new byte[dataTypeNum];
                rin.readAvailable(dataTypeList);
                byte dataCompressList[] = new byte[dataTypeNum];
                rin.readAvailable(dataCompressList);
                byte samplRateList[] = new byte[dataTypeNum];
                rin.readAvailable(samplRateList);
                byte percisionList[] = new byte[dataTypeNum];
                rin.readAvailable(percisionList);
                byte voltRateList[] = new byte[dataTypeNum];
                rin.readAvailable(voltRateList);
                byte ampGainList[] = new byte[dataTypeNum];
                rin.readAvailable(ampGainList);
                long userInfoID = rin.readLong();
                byte flag = rin.readByte();
                short extendLen = rin.readShort();
                // Unsigned 16-bit length, so a stored -1 sizes a 65535-byte array.
                byte extend[] = new byte[0xffff & extendLen];
                rin.readAvailable(extend);
                result = new DeviceRecord();
                result.assign(
                    "MED".getBytes(),
                    version,
                    deviceID,
                    recordTime,
                    dataTypeNum,
                    dataTypeList,
                    dataCompressList,
                    samplRateList,
                    percisionList,
                    voltRateList,
                    ampGainList,
                    userInfoID,
                    flag,
                    extendLen);
                result.setExtension(extend);
                break;
            }
            default:
                break;
        }

        return result;
    }

    /**
     * Same layout and result as the version 0 branch of parseRecord.
     */
    private static DeviceRecord parseRecordV0(DataReader rin, byte version) throws IOException {
        byte deviceID[] = new byte[12];
        rin.readAvailable(deviceID);
        long recordTime = rin.readLong();
        byte dataTypeNum = rin.readByte();
        checkDataTypeNum(dataTypeNum);
        byte dataTypeList[] = new byte[dataTypeNum];
        rin.readAvailable(dataTypeList);
        byte dataCompressList[] = new byte[dataTypeNum];
        rin.readAvailable(dataCompressList);
        byte samplRateList[] = new byte[dataTypeNum];
        rin.readAvailable(samplRateList);
        byte percisionList[] = new byte[dataTypeNum];
        rin.readAvailable(percisionList);
        byte voltRateList[] = new byte[dataTypeNum];
        rin.readAvailable(voltRateList);
        byte ampGainList[] = new byte[dataTypeNum];
        rin.readAvailable(ampGainList);
        long userInfoID = rin.readLong();
        byte flag = rin.readByte();
        byte extendLen = rin.readByte();
        byte extend[] = new byte[0xff & extendLen];
        rin.readAvailable(extend);
        DeviceRecord result = new DeviceRecord();
        result.assign(
            "MED".getBytes(),
            version,
            deviceID,
            recordTime,
            dataTypeNum,
            dataTypeList,
            dataCompressList,
            samplRateList,
            percisionList,
            voltRateList,
            ampGainList,
            userInfoID,
            flag,
            extendLen);
        return result;
    }

    /**
     * Same layout and result as the version 1 branch of parseRecord, including the stored
     * extension.
     */
    private static DeviceRecord parseRecordV1(DataReader rin, byte version) throws IOException {
        byte deviceID[] = new byte[12];
        rin.readAvailable(deviceID);
        long recordTime = rin.readLong();
        byte dataTypeNum = rin.readByte();
        checkDataTypeNum(dataTypeNum);
        byte dataTypeList[] = new byte[dataTypeNum];
        rin.readAvailable(dataTypeList);
        byte dataCompressList[] = new byte[dataTypeNum];
        rin.readAvailable(dataCompressList);
        byte samplRateList[] = new byte[dataTypeNum];
        rin.readAvailable(samplRateList);
        byte percisionList[] = new byte[dataTypeNum];
        rin.readAvailable(percisionList);
        byte voltRateList[] = new byte[dataTypeNum];
        rin.readAvailable(voltRateList);
        byte ampGainList[] = new byte[dataTypeNum];
        rin.readAvailable(ampGainList);
        long userInfoID = rin.readLong();
        byte flag = rin.readByte();
        short extendLen = rin.readShort();
        byte extend[] = new byte[0xffff & extendLen];
        rin.readAvailable(extend);
        DeviceRecord result = new DeviceRecord();
        result.assign(
            "MED".getBytes(),
            version,
            deviceID,
            recordTime,
            dataTypeNum,
            dataTypeList,
            dataCompressList,
            samplRateList,
            percisionList,
            voltRateList,
            ampGainList,
            userInfoID,
            flag,
            extendLen);
        result.setExtension(extend);
        return result;
    }
 
    /**
     * When the new source equals the current one, opened keeps its value, so readHeader returns at
     * once and the call only adds a reference and refreshes openTime. For example, opening the
     * same file twice leaves refCount at 2. Opening a different one afterwards resets it to 1 and
     * parses the new header. A null source is ignored.
     */
    public final synchronized void open( DataSource source ) throws IOException,UnknownFileException,UnknownVersionException {    	
        if( source != null ) {            
        	if( this.source != null ) {
            	if( !this.source.equals( source ) ) {
            		opened=false;
            		this.source  = source;
            		refCount.set( 0 );
            	}            	
            } else {//没有打开的,新打开的,前面还没赋值的
            	this.source  = source;
            	opened=false;
    	        refCount.set( 0 );
            }            
            // Counted before readHeader, so a header that fails to parse still leaves the count
            // raised.
            refCount.getAndIncrement();            
            openTime = System.currentTimeMillis();
            readHeader();
        }
    }

    private DataSource getSource(){
    	return source;
    }
    
    private AtomicInteger getRefCount(){
    	return refCount;
    }
    
    private long getOpenTime(){
    	return openTime;
    }
    
	/**
	 * A null name reopens the current source, which does nothing if none was ever set.
	 */
	public final void open( String ecgFileName ) throws IOException,UnknownFileException,UnknownVersionException {
        if( ecgFileName != null ) {
            open( new DataSource( ecgFileName ) );
        } else {
            open( source );
        }
    }

	private void open( byte data[] ) throws IOException,UnknownFileException,UnknownVersionException {
        if( data != null ) {
            open( new DataSource( data ) );
        } else {
            open( source );
        }
    }
	
	private void setName(String ecgFileName){
		this.name = ecgFileName;
	}
	
	private String getName(){
		return name;
	}
	
	private synchronized boolean isOpen(){
		return opened;
	}
	
	/**
	 * Opens a fresh reader, seeks to position and copies up to dest.length bytes, returning how
	 * many were read. It returns 0 for an empty dest and -1 when no header has been read. The
	 * reader is closed before returning, so each call opens the source again.
	 */
	private int fillAt(int position ,byte dest[]) throws IOException{
		int len = 0;
		if( isOpen() ) {
	        if( dest.length == 0 ) {
	            len = 0;
	        } else {
	        	DataReader rin = source.openReader();
	        	// 定位到 position
	        	long pos = position;
	        	if( rin.fromFile ) {
	        		if( rin.randomAccess != null ) {
	        			rin.randomAccess.seek(pos);
	        		}
	        	} else if( rin.stream != null ) {
	        		// reset rewinds the byte-array stream to its start, making the following skip
	        		// an absolute seek.
	        		rin.stream.reset();
	        		rin.stream.skip(pos);
	        	}
	        	len = rin.readAvailable(dest);
	        	rin.close();
	        }        
	    } else {
	        len = -1;
	    }
		return len;
	}
	
	/**
	 * Same as fillAt, but also returns -1 for a null dest instead of dereferencing it.
	 */
	private int readAt(int position,byte[] dest) throws IOException{
		int len = 0;
		if( isOpen() && dest != null ) {
	        if( dest.length == 0 ) {
	            len = 0;
	        } else {
	        	DataReader rin = null;
	        	rin = source.openReader();
	        	// 定位到 position
	        	long pos = position;
	        	if( rin.fromFile ) {
	        		if( rin.randomAccess != null ) {
	        			rin.randomAccess.seek(pos);
	        		}
	        	} else if( rin.stream != null ) {
	        		rin.stream.reset();
	        		rin.stream.skip(pos);
	        	}
	        	len = rin.readAvailable(dest);
	        	rin.close();
	        }        
	    } else {
	        len = -1;
	    }
		return len;
	}
	
	private short[] getMarkers(){
		return markers;
	}
	
	/**
	 * Linear scan of markers; false when the file had no marked frames.
	 */
	private boolean isMarker(short point){		
		boolean isExist = false;
		if( markers != null ) {
            for( int i = 0; i < markers.length; i++ ) {
                if( markers[ i ] == point ) {
                	isExist = true;
                	break;
                }
            }
        }
		return isExist;
	}	

	// 索引项最高位为1表示该帧是标记点
	private static boolean isMarkerFlag(int indexValue) {
		// True exactly when the top bit is set, that is when the entry is negative; e.g.
		// 0x80001234 marks a frame whose offset is 0x1234.
		return (indexValue & 0x80000000) == Integer.MIN_VALUE;
	}

	/**
	 * Compares both the length and each byte with "MED", so a buffer of any other length never
	 * matches.
	 */
	private static boolean isMagic(byte magic[]) {
        boolean isEcgFile = false;
        byte magicBytes[] = "MED".getBytes();
        if( magic.length == magicBytes.length ) {
            isEcgFile = true;
            for( int i = 0; i < magic.length; i++ ) {
                if( magicBytes[ i ] != magic[ i ] ) {
                    isEcgFile = false;
                    break;
                }
            }
        }

        return isEcgFile;
    }
	
	private static byte[] getSupportedVersions() {
        return SUPPORTED_VERSIONS;
    }

	/**
	 * ORs equality over SUPPORTED_VERSIONS, so only 0 and 1 pass.
	 */
	private static boolean isSupportedVersion(byte version) {
        boolean result = false;
        for( int i = 0; i < SUPPORTED_VERSIONS.length; i++ ) {
            result |= version == SUPPORTED_VERSIONS[ i ];
        }

        return result;
    }
	
	private short getFrameCount() {
        return frameCount;
    }
	
    private int getDataOffset() {
        return dataOffset;
    }

    // indexExist 为 1 表示文件带帧索引
    private boolean hasIndex() {
    	// indexExist comes from the parsed device record; without a record, no index is assumed.
    	return record != null ? 1 == record.indexExist : false;
    }
    
    public final synchronized DeviceRecord getRecord() {
        return record;
    }
    
    /**
     * Parses the header once per source in file order: magic, version, device record, frame count,
     * then the optional index. Only a three-byte magic passes isMagic. So a version 0 record with
     * n = 2 and no extension ends at offset 47, giving dataOffset 47 and startPosition 49. An
     * index would then fill bytes 49 up to 14449. Any exception leaves opened false, so the next
     * open parses again.
     */
    private synchronized void readHeader() throws UnknownFileException,IOException,UnknownVersionException {
    	if( !isOpen() ) {
	    	DataReader rin = source.openReader();
	    	totalLength = rin.length; 
	        byte magic[] = new byte[ DeviceRecord.SIGN_LENGTH ];
	        rin.readAvailable(magic);
	        boolean magicOk = isMagic(magic);
	        if( !magicOk ) {
	            throw new UnknownFileException(rin);
	        }
	        byte version = rin.readByte();
	        boolean versionOk = isSupportedVersion(version);
	        if( !versionOk ) {
	            throw new UnknownVersionException(version);
	        }
	        DeviceRecord record = parseRecord(rin, version);
	        this.record = record;
	        dataOffset = (int)rin.getPosition();
	        short frames = rin.readShort();        
	        if( frames < 0 ) {
	            throw new UnknownFileException(rin);
	        }
	        frameCount = frames;
	        startPosition = rin.getPosition();
	        if( hasIndex() ) {
	            readIndex(rin);
	        }
	        // Later reads reopen the source through fillAt instead of keeping this reader.
	        rin.close();
	        // Set last, so a partly read header never counts as open.
	        opened = true;
        }
        
    }

    /**
     * Reads frameCount 4-byte entries, storing each entry's low bits as that frame's byte offset
     * and collecting frames whose top bit is set as markers. It must run after frameCount is set,
     * since both arrays are sized from it.
     */
    private void readIndex(DataReader rin) throws IOException {
        short markerPositions[] = new short[ frameCount ];
        framePositions = new int[ frameCount ];
        int markerCount = 0;
        short i;
        for( i = 0; i < frameCount; i++ ) {
            int indexValue = rin.readInt();
            if( isMarkerFlag( indexValue ) ) {
                markerPositions[ markerCount ] = i;
                markerCount++;
            }
            // 低23位为帧的位置
            int framePosition = indexValue & 0x7fffff;
            // An offset past the end of the data is rejected before readRange could use it.
            if( framePosition > totalLength ) {
                throw new IOException("Reader err --- readIndex(): frame " + i
                    + " position " + framePosition + " beyond length " + totalLength);
            }
            framePositions[ i ] = framePosition;
        }
        // 索引区固定为3600项,跳过未使用的部分
        rin.skipBytes((short)(3600 - i)*INDEX_SIZE);
        // With no marked frames, markers is not assigned here.
        if( markerCount > 0 ) {
            markers = new short[ markerCount ];
            System.arraycopy( markerPositions, 0, markers, 0, markerCount );
        }
    }

    private int getFramePosition(int index) throws IOException {
        return framePositions[ index ];
    }
    
    /**
     * Offset of the first frame from the index, otherwise the offset right after the frame count.
     */
    private int getStart() throws IllegalArgumentException,IOException {
        int result = -1;
        if( hasIndex() ) {
            result = getFramePosition2( (short)0 );
        } else {
            result = (int)startPosition;
        }

        return result;
    }
    
    /**
     * -1 until a header has been read successfully.
     */
    public final long getLength(){
    	long result = -1;
        if( isOpen() ) {
    		result = totalLength;
        }
        return result;
    }
    
    /**
     * Logs to standard output and returns false when not open, or when second lies outside
     * 0..frameCount-1.
     */
    private synchronized boolean isIndexPointValid(short second){
    	boolean bFlag = false;
    	if (!isOpen()) {
    		System.out.println("Reader err --- isExistIndexPoint() --- isOpen=false");
    	} else
    		if (second < 0 || second >= frameCount) {
    			System.out.println("Reader err --- isExistIndexPoint() --- second:"
    				+ second + ",size:" + frameCount);
    		} else {
    			bFlag = true;	
    		}
    	return bFlag;
    };

    
    /**
     * Maps a frame number to its byte offset. Out-of-range numbers throw IllegalArgumentException.
     * A reader that is not open, or a file without an index, logs and yields -1.
     */
    private int getFramePosition2(short second) throws IOException {
    	int nFramePosition = -1;
    	if (!isOpen()) {
    		System.out.println("Reader err --- getFramePosition() --- isOpen=false");
    	} else if (second < 0 || second >= frameCount) {
    		throw new IllegalArgumentException("second:" + second +
    		"  not in [0," + frameCount + ")"); 
    		} else {
    			if (hasIndex()) {
    				nFramePosition = framePositions[second];
    			} else {
    				System.out.println("Reader err --- getFramePosition() --- isIndexExist=false");
    			}
    		}
    	return nFramePosition;
    }
    
    /**
     * Returns the bytes from the start of frame startSecond up to the start of frame
     * startSecond+len, or to the end of the data when that frame does not exist. Example: with 10
     * frames, readRange(8, 5) asks for frame 13, which is invalid, so the result runs from frame 8
     * to the end. Files without an index fail with an IOException here, since no start offset can
     * be found.
     */
    public final byte[] readRange(short startSecond,short len) throws IOException{
    	int nPosStart = -1,nPosEnd = -1;
    	{ 
    		if (isIndexPointValid(startSecond)) {
    			nPosStart = getFramePosition2(startSecond);
    		}
    		if (nPosStart == -1) {
    			throw new IOException("Reader err --- read():startSecond=" + startSecond + ","
    				+ "len=" + len + " did not get start");
    		}
    	}
    	{
    		// The sum is cut to 16 bits, so 32767 + 1 becomes -32768, fails the check and also
    		// falls back to the end of the data.
    		if (isIndexPointValid((short)(startSecond+len))) {
    			nPosEnd = getFramePosition2((short)(startSecond+len));
    		}
    		if (nPosEnd == -1) {
    			nPosEnd = (int)getLength();
    		}
    	}
    	// Rejects an empty or negative-size array when the offsets are out of order.
    	if (nPosEnd - nPosStart <= 0) {
    		throw new IOException("Reader err --- read():startSecond=" + startSecond + ","
    			+ "len=" + len + ",start>=end  (" + nPosStart + "," + nPosEnd + ")");
    	}
    	byte abyResult[] = new byte[nPosEnd - nPosStart];
    	// The array is sized from the offsets; if fewer bytes are read, its tail stays zero.
    	fillAt(nPosStart,abyResult);    	
    	return abyResult; 
    }
    
    /**
     * One frame: from its offset to the next frame's offset, or to the end of the data for the
     * last frame.
     */
    private byte[] readFrame(short second) throws IOException{
    	return readRange(second,(short)1);
    }
    
    /**
     * Returns everything from the first frame's offset, or from startPosition without an index, to
     * the end of the data. With an index and zero frames, getFramePosition2 throws
     * IllegalArgumentException for frame 0.
     */
    public final byte[] readAll() throws IOException{    	
    	int nPosStart = -1,nPosEnd = -1;
    	{ 
    		if (hasIndex()) {
    			nPosStart = getFramePosition2((short)0);
    		} else {
    			nPosStart = (int)startPosition;
    		}
    		if (nPosStart < 0)
    			throw new IOException("Reader err --- readAll(): get no start");
    	}
    	{
    		nPosEnd = (int)getLength();
    	}
    	if (nPosEnd - nPosStart <= 0) {
    		throw new IOException("Reader err --- readAll(): start>=end  ("+ nPosStart + "," + nPosEnd + ")");
    	}
    	byte abyResult[] = new byte[nPosEnd - nPosStart];
    	fillAt(nPosStart,abyResult);    	
    	return abyResult; 
    }
    
    /**
     * 重开文件
     */
    public final void reload() throws IOException,UnknownFileException,UnknownVersionException{
    	// Since the source equals itself, open keeps the parsed header and only adds a reference
    	// and refreshes openTime. A null source does nothing.
    	open(source);
    }
    
    public final synchronized void release() throws IOException{
    	// Only lowers the counter; no reader is held between calls, so there is nothing to close.
    	refCount.getAndDecrement();
    }
}
