/*
 * Adapts XmlMaps.parse to the MapDecoder interface. An IOException from parsing is printed and
 * turns into a null result instead of being thrown.
 */
package com.dralafen;

import java.io.IOException;
import java.util.HashMap;

/**
 用XmlMaps解析的MapDecoder,出错时返回null
*/
final class XmlMapDecoder implements MapText.MapDecoder {

    @Override
	public final HashMap decode(byte[] bytes) {
        HashMap map = null;
        try {
            map = XmlMaps.parse(bytes);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return map;
    }
}
