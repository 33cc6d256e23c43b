/*
 * Static helpers that check for, stream out, delete and store files in a CAFILE folder by handing
 * the folder name, a caller path and a file name to RFileUtil.
 */
package com.evletix.intserv.basic.runtime.casign;

import com.evletix.intserv.basic.runtime.file.RFileUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CAFile {
	public static boolean existCAFile(String fileName, String path) {
		StringBuilder sbf = new StringBuilder();
		// The file lies where write, read and remove put it: CAFILE/<path><fileName>.
		sbf.append("CAFILE/").append(path).append(fileName);
		return RFileUtil.existFile(sbf.toString());
	}

	public static void readCAFile(OutputStream out, String fileName,
			String path) throws IOException {
		RFileUtil.readFile(out, fileName, "CAFILE", path);
	}

	public static void removeCAFile(String fileName, String path) {
		RFileUtil.removeFile(fileName, "CAFILE", path);
	}
	/**
	 * Certification's synchronous signing stores the signed PDF bytes through this method.
	 */
	public static void writeCAFile(InputStream in, String fileName,
			String path) {
		RFileUtil.writeFile(in, fileName, "CAFILE", path);
	}
}
