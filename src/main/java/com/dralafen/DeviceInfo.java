/*
 * Maps the seven T01 to T07 key constants to display labels, building a static HashMap from
 * LABEL_TABLE once when the class loads. getLabel looks a key up there and returns null for any
 * key not in the table.
 */
package com.dralafen;

import java.util.HashMap;

public final class DeviceInfo {
    public static final String KEY_T01 = "T01";
    public static final String KEY_T02 = "T02";
    public static final String KEY_T03 = "T03";
    public static final String KEY_T04 = "T04";
    public static final String KEY_T05 = "T05";
    public static final String KEY_T06 = "T06";
    public static final String KEY_T07 = "T07";

    static HashMap labels = null;

    static final String LABEL_TABLE[][] = {
    	{ KEY_T01, "制造商" },
        { KEY_T02, "型号" },
        { KEY_T03, "操作系统" },
        { KEY_T04, "操作系统版本号" },
        { KEY_T05, "客户端类型" },
        { KEY_T06, "客户端版本号" },
        { KEY_T07, "ECG_LIB" },
    };

    private static String getLabel( String key ) {
        return (String)labels.get( key );
    }

    static {
        labels = new HashMap();
        // Each row pairs a key with its label; a repeated key would keep only the later label.
        for( int i = 0; i < LABEL_TABLE.length; i++ ) {
            labels.put( LABEL_TABLE[ i ][ 0 ],LABEL_TABLE[ i ][ 1 ] );
        }
    }
}
