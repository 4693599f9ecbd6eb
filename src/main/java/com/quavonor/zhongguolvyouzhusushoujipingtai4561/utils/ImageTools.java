package com.quavonor.zhongguolvyouzhusushoujipingtai4561.utils;

import android.graphics.Bitmap;

import java.io.File;

public class ImageTools {

	/**
	 * 删除指定目录下的指定文件; other files, and the folder itself, stay.
	 */
	public static void deletePhotoAtPathAndName(String path, String fileName) {
		// listFiles gives null when the path is missing or is not a folder; then nothing is
		// deleted.
		File[] files = new File(path).listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isFile() && file.getName().equals(fileName)) {
				file.delete();
			}
		}
	}

	/**
	 * 缩放图片 to the given size.
	 */
	public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
		// The aspect ratio is not kept. true filters while scaling.
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}
}
