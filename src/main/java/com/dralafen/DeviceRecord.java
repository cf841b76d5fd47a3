package com.dralafen;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Header of a record file, as EcgReader reads it: sign, version, 12-byte device id, record time,
 * the data type count and six per-type lists, user id, index flag and extension. toBytes writes
 * these fields in that order; the frame count and the index follow in the file.
 */
public final class DeviceRecord {
	public static final int SIGN_LENGTH = 3;

	/**
	 * Three ASCII bytes, matching SIGN_LENGTH.
	 */
	public byte[] sign = "MED".getBytes();
	public byte version;
	public byte[] deviceKey = new byte[12];
	public long recordTime;
	public byte dataTypeNum;
	public byte[] ids = new byte[0];
	public byte[] compressions = new byte[0];
	public byte[] samples = new byte[0];
	public byte[] precisions = new byte[0];
	public byte[] voltages = new byte[0];
	public byte[] gains = new byte[0];
	public long userId;
	public byte indexExist;
	public short extensionLength;
	public byte[] extension = new byte[0];

	public DeviceRecord() {
	}

	/**
	 * Leaves the type count, the six lists and the extension empty.
	 */
	public DeviceRecord(byte[] sign, byte version, byte[] deviceKey, long recordTime, long userId,
			byte indexExist) {
		this.sign = sign;
		this.version = version;
		this.deviceKey = deviceKey;
		this.recordTime = recordTime;
		this.userId = userId;
		this.indexExist = indexExist;
	}

	public DeviceRecord(byte[] sign, byte version, byte[] deviceKey, long recordTime,
			byte dataTypeNum, byte[] ids, byte[] compressions, byte[] samples, byte[] precisions,
			byte[] voltages, byte[] gains, long userId, byte indexExist, short extensionLength) {
		assign(sign, version, deviceKey, recordTime, dataTypeNum, ids, compressions, samples,
				precisions, voltages, gains, userId, indexExist, extensionLength);
	}

	public final void assign(byte[] sign, byte version, byte[] deviceKey, long recordTime,
			byte dataTypeNum, byte[] ids, byte[] compressions, byte[] samples, byte[] precisions,
			byte[] voltages, byte[] gains, long userId, byte indexExist, short extensionLength) {
		this.sign = sign;
		this.version = version;
		this.deviceKey = deviceKey;
		this.recordTime = recordTime;
		this.dataTypeNum = dataTypeNum;
		this.ids = ids;
		this.compressions = compressions;
		this.samples = samples;
		this.precisions = precisions;
		this.voltages = voltages;
		this.gains = gains;
		this.userId = userId;
		this.indexExist = indexExist;
		this.extensionLength = extensionLength;
	}

	public final void setExtension(byte[] extension) {
		// Keeps extensionLength in step with the bytes; a null extension becomes empty.
		this.extension = extension == null ? new byte[0] : extension;
		this.extensionLength = (short) this.extension.length;
	}

	/** Position of the data type id in the lists, -1 when the header has none. */
	public final int indexOfId(int id) {
		for (int i = 0; i < ids.length; i++) {
			// Bytes compare sign-extended: a stored id of 0xC8 matches -56, not 200.
			if (ids[i] == id) {
				return i;
			}
		}
		return -1;
	}

	private static void writeList(DataOutputStream out, byte[] list, int count) throws IOException {
		for (int i = 0; i < count; i++) {
			// Pads with zeros past the end of the list and drops anything beyond count, so the
			// header size depends only on the counts.
			out.writeByte(list != null && i < list.length ? list[i] : 0);
		}
	}

	/**
	 * The header bytes up to the frame count; the length is the offset EcgReader reports as
	 * dataOffset. Version 0 has a one-byte extension length, version 1 a two-byte one.
	 */
	public final byte[] toBytes() {
		// Numbers are big-endian. Version 1 with 2 types and a 4-byte extension gives
		// 3+1+12+8+1+12+8+1+2+4 = 52 bytes; version 0 gives 51.
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		try {
			out.write(sign);
			out.writeByte(version);
			writeList(out, deviceKey, 12);
			out.writeLong(recordTime);
			out.writeByte(dataTypeNum);
			writeList(out, ids, dataTypeNum);
			writeList(out, compressions, dataTypeNum);
			writeList(out, samples, dataTypeNum);
			writeList(out, precisions, dataTypeNum);
			writeList(out, voltages, dataTypeNum);
			writeList(out, gains, dataTypeNum);
			out.writeLong(userId);
			out.writeByte(indexExist);
			int length;
			if (version == 0) {
				// Only the low 8 bits are kept: a length of 300 is written as 44, and 44 extension
				// bytes follow.
				length = extensionLength & 0xff;
				out.writeByte(length);
			} else {
				length = extensionLength & 0xffff;
				out.writeShort(length);
			}
			writeList(out, extension, length);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bytes.toByteArray();
	}
}
