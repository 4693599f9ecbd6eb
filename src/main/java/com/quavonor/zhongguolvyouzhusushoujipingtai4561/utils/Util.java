/*
 * Helpers that load an image from a URL, show a progress dialog and empty the app's cache folders.
 */
package com.quavonor.zhongguolvyouzhusushoujipingtai4561.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class Util {

	/**
	 * 下载网络图片; null when it can't be had.
	 */
	public static Bitmap getNetWorkBitmap(String url) {
		try {
			InputStream in = new URL(url).openStream();
			try {
				// decodeStream returns null when the bytes are not an image, so callers get null
				// for that as well as for an IOException.
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 显示进度框; the caller dismisses it.
	 */
	public static ProgressDialog ShowProgressDialog(Context context, String title,
			String message, boolean cancelable) {
		return ProgressDialog.show(context, title, message, true, cancelable);
	}

	/**
	 * 清除本应用的缓存文件 (internal and external cache folders).
	 */
	public static void cleanApplicationData(Context context) {
		deleteFiles(context.getCacheDir());
		deleteFiles(context.getExternalCacheDir());
	}

	private static void deleteFiles(File dir) {
		// A null folder, as getExternalCacheDir gives without shared storage, or a plain file,
		// whose listFiles is null, ends the recursion; children go before their folder so it is
		// empty when deleted.
		File[] files = dir == null ? null : dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			deleteFiles(file);
			file.delete();
		}
	}
}
