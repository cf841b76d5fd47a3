package com.dralafen;

/**
 * Builds record headers channel by channel.
 */
public final class RecordUtil {

	private RecordUtil() {
	}

	private static byte[] append(byte[] list, byte value) {
		// Each add makes new arrays, so arrays taken from the header earlier keep their old
		// contents.
		byte[] result = new byte[list.length + 1];
		System.arraycopy(list, 0, result, 0, list.length);
		result[list.length] = value;
		return result;
	}

	/** Appends the channel to the six lists of the header. */
	public static void addChannel(DeviceRecord record, Channel channel) {
		record.ids = append(record.ids, channel.id);
		record.compressions = append(record.compressions, channel.compression);
		record.samples = append(record.samples, channel.sampleIndex);
		record.precisions = append(record.precisions, channel.precision);
		record.voltages = append(record.voltages, channel.voltage);
		record.gains = append(record.gains, channel.gain);
		// The six lists grow together in add order, and dataTypeNum counts the channels.
		record.dataTypeNum++;
	}

	public static void applyExtension(DeviceRecord record, byte[] extension) {
		record.setExtension(extension);
	}
}
