/*
 * Keeps a list of ECG records loaded from the store and, on a background thread, moves each one
 * through its states. A record in STATE_CONVERTING has its ".index" file merged into its data file
 * and its header read into the record, which sets STATE_CONVERTED. A converted record whose
 * isFromServer is below UploadManager2.STATE_UPLOADED is passed to ReportBuilder.fillReport. A
 * record whose isFromServer has reached that value has its data and index files deleted and its
 * stored entry removed. The store, base path, items list and running flag are shared with
 * UploadTask, which runs these passes while running is true.
 */
package com.calnenex.osdk;

import com.dralafen.BufferedRandomFile;
import com.dralafen.DeviceRecord;
import com.dralafen.EcgReader;
import com.dralafen.error.NoIndexFileException;
import com.dralafen.error.UnknownFileException;
import com.dralafen.error.UnknownVersionException;
import com.calnenex.analysis.ReportBuilder;
import com.calnenex.storage.DateUtils;
import com.calnenex.storage.EcgRecordDao;
import com.calnenex.storage.SettingsStore;
import com.calnenex.storage.RecordInfo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public final class UploadManager {
	/**
	 * These are sendStatus values, with the tens group for conversion and the twenties group for
	 * upload; the code here only ever assigns STATE_CONVERTED.
	 */
	public static final int STATE_NEW        = 10;
	public static final int STATE_CONVERTING = 11;
	public static final int STATE_CONVERTED  = 12; // finish converting, waiting for uploading.
	public static final int STATE_UPLOADING  = 21;
	public static final int STATE_UPLOADED   = 22;
	
	/**
	 * A raw list of RecordInfo read once in the constructor from store.getAllDescending; every
	 * pass casts it and walks it, and the conversion loops skip null entries.
	 */
	ArrayList items;
	/**
	 * start sets this flag and stop clears it; UploadTask checks it before each pass, so clearing
	 * it ends the worker after its current pass and sleep.
	 */
	AtomicBoolean running = new AtomicBoolean(false);
	EcgRecordDao store = null;
	/**
	 * Built by the field initializer before the constructor body runs, and shared by every thread
	 * that start creates.
	 */
	Runnable task = new UploadTask(this);
	Thread worker;
	String basePath;
	private SettingsStore config;	

	/**
	 * value2 of the loaded settings is treated as the user id. When it is null or empty the list
	 * is still loaded, but no worker starts until start is called.
	 */
	public UploadManager(String basePath, EcgRecordDao store, SettingsStore config) {
		this.store = store;
		this.basePath = basePath;
		this.config = config;
		String userId=config.loadSettings().value2;
		items = store.getAllDescending();
		if (userId!=null&&!userId.equals("")) {
			start();
		}
	}

	/**
	 * Keeps only the records the store returns for userId whose sendStatus equals STATE_UPLOADED;
	 * if none match, an empty list is returned.
	 */
	private ArrayList loadUploaded(String userId) {
		ArrayList list = store.findRecordsByUserId(userId);
		ArrayList l = new ArrayList();
		
		for(RecordInfo item : (ArrayList<RecordInfo>) list) {
			if(item.sendStatus == STATE_UPLOADED) {
				l.add(item);
			}
		}
		return l;
	}
	
	private static AtomicBoolean getRunning(UploadManager manager) {
		return manager.running;
	}
	
	/**
	 * Clearing running does not interrupt the thread; the worker leaves its loop at the next
	 * check. start looks only at running, so it can create a new thread once this returns.
	 */
	private void stop() {
		running.set(false);
		worker = null;
		return ;
	}
	
	/**
	 * Runs a single pass like UploadTask.run, with no loop or sleep: conversion, then the report
	 * step, then cleanup. sendStatus is read again after convert, so a record converted here
	 * reaches upload in the same pass.
	 */
	private static void processAll(UploadManager manager) {
		for(RecordInfo record : (ArrayList<RecordInfo>) manager.items) {
			if(record != null) {
				if(record.sendStatus == STATE_CONVERTING) {
					manager.convert(record);
					manager.store.updateRecord(record);
				}
				// An uploadStatus of 41 or above excludes a record, so a report step that failed on
				// the file's format, which sets 42, is not retried.
				if(record.isFromServer < UploadManager2.STATE_UPLOADED && record.sendStatus == STATE_CONVERTED) {
					manager.upload(record);
				}
			}
		}

		// Records to delete are first gathered into a separate list and then deleted in a second
		// loop.
		ArrayList items = manager.items;
		ArrayList doneList = new ArrayList();
		for(RecordInfo record : (ArrayList<RecordInfo>) items) {
			if(record.isFromServer >= UploadManager2.STATE_UPLOADED) {
				doneList.add(record);
			}
		}

		// Records with a status of 41 or above lose their files and their stored entry.
		for(RecordInfo record : (ArrayList<RecordInfo>) doneList) {
			if(record.isFromServer >= UploadManager2.STATE_UPLOADED) {
				String filePath = manager.getFilePath(record);
				boolean deleted1 = true;
				File file1 = new File(filePath);
				if(file1.exists()) {
					deleted1 = file1.delete();
				}
				filePath = record == null ? null : record.getIndexPath(manager.basePath);
				boolean deleted2 = true;
				file1 = new File(filePath);
				if(file1.exists()) {
					deleted2 = file1.delete();
				}
				// The stored entry is removed only when each file is gone or was never there; a
				// failed delete leaves the record for a later pass.
				if(deleted1 && deleted2) {
					manager.store.deleteRecord(record.userId);
				}
			}
		}
		return ;
	}
	
	/**
	 * The same steps as processAll, using the instance fields instead of a passed manager.
	 */
	private void processQueue() {
		for(RecordInfo record : (ArrayList<RecordInfo>) this.items) {
			if(record != null) {
				if(record.sendStatus == STATE_CONVERTING) {
					convert(record);
					store.updateRecord(record);
				}
				if(record.isFromServer < UploadManager2.STATE_UPLOADED && record.sendStatus == STATE_CONVERTED) {
					upload(record);
				}
			}
		}

		ArrayList doneList = this.items;
		ArrayList list = new ArrayList();
		for(RecordInfo record : (ArrayList<RecordInfo>) doneList) {
			if(record.isFromServer >= UploadManager2.STATE_UPLOADED) {
				list.add(record);
			}
		}

		for(RecordInfo record : (ArrayList<RecordInfo>) list) {
			if(record.isFromServer >= UploadManager2.STATE_UPLOADED) {
				String filePath = getFilePath(record);
				boolean deleted1 = true;
				File file1 = new File(filePath);
				if(file1.exists()) {
					deleted1 = file1.delete();
				}
				filePath = record == null ? null : record.getIndexPath(basePath);
				boolean deleted2 = true;
				file1 = new File(filePath);
				if(file1.exists()) {
					deleted2 = file1.delete();
				}
				if(deleted1 && deleted2) {
					store.deleteRecord(record.userId);
				}
			}
		}
		return ;
	}
	
	/**
	 * Only the cleanup part of a pass, with no conversion or report step.
	 */
	private void deleteDone() {
		ArrayList list = this.items;
		ArrayList list1 = new ArrayList();
		for(RecordInfo record : (ArrayList<RecordInfo>) list) {
			if(record.isFromServer >= UploadManager2.STATE_UPLOADED) {
				list1.add(record);
			}
		}

		for(RecordInfo record : (ArrayList<RecordInfo>) list1) {
			if(record.isFromServer >= UploadManager2.STATE_UPLOADED) {
				String filePath = getFilePath(record);
				boolean deleted1 = true;
				File file1 = new File(filePath);
				if(file1.exists()) {
					deleted1 = file1.delete();
				}
				filePath = record == null ? null : record.getIndexPath(basePath);
				boolean deleted2 = true;
				file1 = new File(filePath);
				if(file1.exists()) {
					deleted2 = file1.delete();
				}
				if(deleted1 && deleted2) {
					store.deleteRecord(record.userId);
				}
			}
		}
		return ;
	}
	
	/**
	 * Handles one record through both conversion and the report step. Unlike convert, an IO error
	 * during the merge does not return early, so the header is still read.
	 */
	private void convertItem(RecordInfo record) {
		if(record == null) {
			return;
		}
		if(record.sendStatus == STATE_CONVERTING) {
			String filePath = getFilePath(record);
			BufferedRandomFile rawFile = null;
			try {
				File file = new File(filePath);
				if(!file.exists()) {
					throw new NoIndexFileException(file);
				}
				// The index path is the data path with ".index" added, so "a/b_main" gives
				// "a/b_main.index".
				String indexPath = filePath + ".index";
				File idxFile = new File(indexPath);
				if(!idxFile.exists()) {
					throw new NoIndexFileException(idxFile);
				}
				EcgReader ecg = new EcgReader();
				ecg.open(filePath);
				int offset = ecg.dataOffset;
				ecg.release();
				// The entry count is the index length divided by 4, cast to short, which keeps the
				// low 16 bits: a 4000-byte index gives 1000, while 40000 entries would be written
				// as -25536.
				short count = (short)(int)(idxFile.length() / 4L);
				rawFile = new BufferedRandomFile();
				rawFile.setFile(file);
				rawFile.seek(offset);
				rawFile.writeShort(count);
				BufferedRandomFile writer = new BufferedRandomFile();
				writer.setFile(idxFile);
				long len = writer.length();
				// Copies in 1024-byte chunks while counting the bytes read: a 2500-byte index is
				// read as 1024, 1024 and 452 bytes, and a read of -1 stops the copy early.
				for(long i = 0L; i < len;) {
					byte data[] = new byte[1024];
					int read = writer.read(data);
					if(read == -1) {
						break;
					}
					i += read;
					rawFile.writeBytes(data, read);
					rawFile.flush();
				}

				writer.close();
				writer.delete();
				rawFile.close();
			}
			catch(UnknownFileException e) {
				e.printStackTrace();
			}
			catch(UnknownVersionException e) {
				e.printStackTrace();
			}
			catch(NoIndexFileException e) {
				e.printStackTrace();
			}
			catch(IOException e) {
				e.printStackTrace();
			}
			// Runs whether or not the merge succeeded; sendStatus becomes STATE_CONVERTED only if
			// the header read gets that far.
			try {
				EcgReader ecg = new EcgReader();
				ecg.open(filePath);
				DeviceRecord device = ecg.getRecord();
				record.deviceId = (new StringBuilder(String.valueOf(device.userId))).toString();
				record.timestamp = DateUtils.timestampToDateText((new StringBuilder(String.valueOf(device.recordTime))).toString());
				short d = ecg.frameCount;
				long len = ecg.getLength();
				record.duration = String.valueOf(d);
				record.size = String.valueOf(len);
				record.sendStatus = STATE_CONVERTED;
				ecg.release();
			}
			catch(UnknownFileException e) {
				e.printStackTrace();
			}
			catch(UnknownVersionException e) {
				e.printStackTrace();
			}
			catch(IOException e) {
				e.printStackTrace();
			}
			store.updateRecord(record);
			store.updateRecord(record);
		}
		// sendStatus may have just become STATE_CONVERTED above, so a record converted here is
		// reported in the same call.
		if(record.isFromServer < UploadManager2.STATE_UPLOADED && record.sendStatus == STATE_CONVERTED && record != null) {
			boolean done = false;
			try {
				ReportBuilder.fillReport(record, basePath);
				store.updateRecord(record);
				done = true;
			}
			catch(UnknownFileException e) {
				e.printStackTrace();
			}
			catch(UnknownVersionException e) {
				e.printStackTrace();
			}
			catch(IOException e) {
				e.printStackTrace();
				return;
			}
			if(!done) {
				// 42 marks a report step that failed on the file's format. Because it is 41 or above,
				// the cleanup pass then deletes the record's files and its stored entry; an IO error
				// leaves the record for the next pass.
				record.isFromServer = UploadManager2.STATE_FAILED;
				store.updateRecord(record);
			}
		}
		return;
	}
	
	/**
	 * Only the conversion and report steps of a pass, with no cleanup.
	 */
	private void processEach() {
		for(RecordInfo record : (ArrayList<RecordInfo>) items) {
			if(record != null) {
				if(record.sendStatus == STATE_CONVERTING) {
					convert(record);
					store.updateRecord(record);
				}
				if(record.isFromServer < UploadManager2.STATE_UPLOADED && record.sendStatus == STATE_CONVERTED) {
					upload(record);
				}
			}
		}
	}
	
	/**
	 * Cleanup for one record; a record whose isFromServer is below UploadManager2.STATE_UPLOADED
	 * is left untouched.
	 */
	private void deleteItemFiles(RecordInfo record) {		
		if(record.isFromServer >= UploadManager2.STATE_UPLOADED) {
			String filePath = getFilePath(record);
			boolean deleted1 = true;
			File file1 = new File(filePath);
			if(file1.exists()) {
				deleted1 = file1.delete();
			}
			filePath = record == null ? null : record.getIndexPath(basePath);
			boolean deleted2 = true;
			file1 = new File(filePath);
			if(file1.exists()) {
				deleted2 = file1.delete();
			}
			if(deleted1 && deleted2) {
				store.deleteRecord(record.userId);
			}
		}
		return;
	}
	
	private String getBasePath() {
		return basePath;
	}
	
	private String getIndexPath(RecordInfo record) {
		return (record != null) ? record.getIndexPath(basePath) : null;
	}
	
	/**
	 * Collects into a new list the items whose isFromServer has reached
	 * UploadManager2.STATE_UPLOADED; items itself is not changed.
	 */
	private ArrayList getDoneItems() {
		ArrayList items = this.items;
		ArrayList records = new ArrayList();
		for(RecordInfo record : (ArrayList<RecordInfo>) items) {
			if(record.isFromServer >= UploadManager2.STATE_UPLOADED) {
				records.add(record);
			}
		}

		return records;
	}

	/**
	 * Calling start while running is already true creates no new thread; otherwise a thread named
	 * "upload" runs task.
	 */
	public final void start() {
		if(!running.get()) {
			running.set(true);
			worker = new Thread(task, "upload");
			worker.start();
		}
		return;
	}
	
	/**
	 * Failures are only printed; an IO error while merging the index ends the method early. On any error the record stays in
	 * STATE_CONVERTING, so the worker loop calls this again on its next pass.
	 */
	final void convert(RecordInfo record) {
		String filePath = getFilePath(record);
		long converted = 0L;
		String indexFile = null;
		BufferedRandomFile rawFile = null;
		// Writes the index entry count and the index file contents into the data file at its data offset.
		try {
			File file = new File(filePath);
			if(!file.exists())
				throw new NoIndexFileException(file);
			// A missing data file or index file is only printed, so control goes on to the header
			// read below.
			indexFile = filePath + ".index";
			File idxFile = new File(indexFile);
			if(!idxFile.exists())
				throw new NoIndexFileException(idxFile);

			EcgReader reader = new EcgReader();
			reader.open(filePath);
			int version = reader.dataOffset;
			reader.release();
            
			// For example, a 1200-byte index gives 300 entries, and that count is written as two
			// bytes ahead of the copied index.
			short numOfIndex = (short)(int)(idxFile.length() / 4L);
			rawFile = new BufferedRandomFile();
			rawFile.setFile(file);
			// The short entry count is written at the data offset, and the index bytes come right
			// after it.
			rawFile.seek(version);
			rawFile.writeShort(numOfIndex);
			BufferedRandomFile writer = new BufferedRandomFile();
            writer.setFile(idxFile);
            long length = writer.length();
            // converted counts the bytes copied so far; the loop stops when it reaches the index
            // length or a read returns -1.
            do {
                if(converted >= length) {
                    break;
                }
                byte buffer[] = new byte[1024];
                int len = writer.read(buffer);
                if(len == -1) {
                    break;
                }
                converted += len;
                rawFile.writeBytes(buffer, len);
                rawFile.flush();
            } while(true);
            writer.close();
            writer.delete();
            rawFile.close();
		}catch(UnknownFileException e) {
			e.printStackTrace();
		}catch(UnknownVersionException e) {
			e.printStackTrace();
		}catch(NoIndexFileException e) {
			e.printStackTrace();
		}catch(IOException e) {
			e.printStackTrace();
			return;
		}
		
		// Fills deviceId, timestamp, duration (frameCount) and size (getLength) from the file
		// header, then sets STATE_CONVERTED; a failure before that assignment leaves sendStatus
		// unchanged.
		try {
			EcgReader reader = new EcgReader();
			reader.open(filePath);
			DeviceRecord device = reader.getRecord();
			record.deviceId = (new StringBuilder(String.valueOf(device.userId))).toString();
			record.timestamp = DateUtils.timestampToDateText((new StringBuilder(String.valueOf(device.recordTime))).toString());
			short durationSec = reader.frameCount;
			long length = reader.getLength();
			record.duration = String.valueOf(durationSec);
			record.size = String.valueOf(length);
			record.sendStatus = STATE_CONVERTED;
			reader.release();
		}catch(UnknownFileException e) {
			e.printStackTrace();
		}catch(UnknownVersionException e) {
			e.printStackTrace();
		}catch(IOException e) {
			e.printStackTrace();
		}
		// Saved even when the header read failed, so any fields set before the failure are stored.
		store.updateRecord(record);
		return;
	}
	
	/**
	 * The data path comes from record.getMedPath under basePath; a null record gives null.
	 */
	final String getFilePath(RecordInfo record) {
		return record == null ? null : record.getMedPath(basePath);
	}
	
	/**
	 * Despite the name, only ReportBuilder.fillReport runs here. On success uploadStatus is left
	 * as whatever fillReport set; on a format failure it is set to 42, and an IO error leaves it
	 * for the next pass.
	 */
	final void upload(RecordInfo record) {
		if(record == null) {
			return;
		} else {
			boolean uploaded = false;
			
			try {
				ReportBuilder.fillReport(record, basePath);
				// The record is saved right after fillReport, so whatever that call changed is
				// stored before uploaded is set.
				store.updateRecord(record);
				uploaded = true;
			} catch(UnknownFileException e) {
				e.printStackTrace();
			} catch(UnknownVersionException e) {
				e.printStackTrace();
			} catch(IOException e) {
				e.printStackTrace();
				return;
			}

			if(uploaded == false) {
				record.isFromServer = UploadManager2.STATE_FAILED;
				store.updateRecord(record);
			}
		}
		return;
	}
}
