/*
 * Converts between a flat HashMap of string keys and values and an XML document in which each
 * entry is an element named by its key and holding its text. parse walks the events of an Android
 * pull parser and records the text of each start tag under the tag's name. serialize writes the
 * entries, in map iteration order, through an XmlSerializer. DECODER exposes parse to callers that
 * take a MapDecoder.
 */
package com.dralafen;

import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * <pre>
*   描述：XML 与 HashMap 互转
 * </pre>
 */
public final class XmlMaps {
	static final MapText.MapDecoder DECODER = new XmlMapDecoder();

	private static MapText.MapDecoder getDecoder() {
		return DECODER;
	}

	public static HashMap parse(byte[] bytes) throws IOException {
		XmlPullParser parser = Xml.newPullParser();
		HashMap map = new HashMap();
		try {
			// Setup and first-event errors are printed rather than thrown, so the method still
			// goes on to the event loop.
			parser.setInput(new ByteArrayInputStream(bytes), "UTF-8");
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		int eventType = 0;
		try {
			eventType = parser.getEventType();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		// A parser error from next() ends this loop, keeping the values read so far.
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
				case XmlPullParser.START_TAG:
					String key = parser.getName();// 标签名作为键
					String value = null;
					try {
						// nextText returns only the element's own text and throws if the element
						// holds child elements. That error is printed, value stays null and the
						// key is skipped, so nested elements contribute nothing.
						value = parser.nextText();
					} catch (XmlPullParserException e) {
						e.printStackTrace();
					}// 单纯的字符串文本
					if (value != null) {
						// A repeated tag name overwrites the earlier value, so the last occurrence
						// wins.
						map.put(key, value);//读到的值放置在了map里
					}

					break;
				default:
					break;
			}
			try {
				eventType = parser.next();
			} catch (XmlPullParserException e) {
				e.printStackTrace();
				break;
			}
		}
		return map;
	}

	public static byte[] serialize(HashMap map) {
		byte[] bytes = null;
		try {
			XmlSerializer xmlSerializer = Xml.newSerializer();
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

			xmlSerializer.setOutput(byteArrayOutputStream, "utf-8");

			// Writes an XML declaration with standalone set to true. Any failure from here to the
			// end of the document is printed and leaves bytes null, so the caller gets null rather
			// than a partial document.
			xmlSerializer.startDocument("utf-8", true);
			Set<Map.Entry<String, String>> sets = map.entrySet();
			for (Map.Entry<String, String> entry : sets) {
				String key = entry.getKey();
				String value = entry.getValue();
				xmlSerializer.startTag(null, key);
				xmlSerializer.text(value);
				xmlSerializer.endTag(null, key);
			}
			  xmlSerializer.endDocument();
			  bytes = byteArrayOutputStream.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bytes;
	}
}
