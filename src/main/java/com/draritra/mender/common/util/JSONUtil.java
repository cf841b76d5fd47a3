package com.draritra.mender.common.util;

import com.draritra.mender.common.data.DataModule;
import com.google.gson.Gson;

import java.io.FileOutputStream;
import java.util.List;
import java.util.Locale;

/**
 * Writes a dictionary list as a JSON array to "<files>/<name>.dic", which DataModule.loadDict reads.
 */
public class JSONUtil {

	public static void updateDict(List list, String name) {
		String path = String.format(Locale.CHINESE, "%s/%s.%s", DataModule.getDictFilePath(), name, "dic");
		try {
			FileOutputStream out = new FileOutputStream(path);
			try {
				out.write(new Gson().toJson(list).getBytes("UTF-8"));
			} finally {
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
