/*
 * Declares the contract for decoding a byte array into a HashMap, and formats a map as text with
 * one "[key:value]" entry per line, each line ending in CRLF.
 */
package com.dralafen;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * <pre>
*   描述：HashMap 转文本,以及字节数组转 HashMap 的解码接口
 * </pre>
 */
public final class MapText {
	static interface MapDecoder {
		abstract HashMap decode(byte[] bytes);
	}

	private static String toText(HashMap resultMap) {
		StringBuffer buff = new StringBuffer();
		Set<Map.Entry<String, String>> sets = resultMap.entrySet();
		for (Map.Entry<String, String> entry : sets) {
			// Example: an entry with key a and value 1 appends "[a:1]" followed by "\r\n".
			buff.append("[" + entry.getKey() + ":" + entry.getValue() + "]\r\n");
		}
		return buff.toString();
	}

}
