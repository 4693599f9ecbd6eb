/*
 * Writes a bitmap as a file into the avatar folder named in Constants.
 */
package com.quavonor.zhongguolvyouzhusushoujipingtai4561.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil {

	/**
	 * 保存图片 as JPEG to Constants.cameraPath + fileName, making the folder.
	 */
	public static void saveFile(Bitmap bitmap, String fileName) throws IOException {
		File dir = new File(Constants.cameraPath);
		dir.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(dir, fileName));
		// The stream is closed even when compress throws, and any IOException from opening or
		// closing goes to the caller.
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		} finally {
			out.close();
		}
	}
}
