package com.dralafen;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class MapSerializer {
    // Builds a text dump of the entries; the result is not used.
    private static void dumpEntries(HashMap hashMap) {
        String name = MapSerializer.class.getSimpleName();
        StringBuffer sb = new StringBuffer();
        for (Map.Entry entry : (Set<Map.Entry>) hashMap.entrySet()) {
            sb.append("[" + ((String) entry.getKey()) + ":" + ((String) entry.getValue()) + "]\r\n");
        }
    }

    public static byte[] encode(HashMap hashMap) {
        return XmlMaps.serialize(hashMap);
    }
}
