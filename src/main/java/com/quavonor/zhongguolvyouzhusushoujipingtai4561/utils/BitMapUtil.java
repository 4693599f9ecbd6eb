/*
 * Bitmap helpers that round the corners of an image and shrink its JPEG encoding by stepping the
 * quality down.
 */
package com.quavonor.zhongguolvyouzhusushoujipingtai4561.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import java.io.ByteArrayOutputStream;

public class BitMapUtil {

	/**
	 * 圆角图片: a copy of the bitmap with its corners rounded by the given radius.
	 */
	public static Bitmap toRoundCorner(Bitmap bitmap, int pixels) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		canvas.drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), pixels,
				pixels, paint);
		// SRC_IN keeps the source pixels only where the rounded rectangle was already painted, so
		// the corners outside it stay transparent in the ARGB_8888 output.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, 0, 0, paint);
		return output;
	}

	/**
	 * 质量压缩: JPEG, lowering the quality until it takes 100 KB or less.
	 */
	public static Bitmap compressImage(Bitmap image) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int quality = 100;
		image.compress(Bitmap.CompressFormat.JPEG, quality, out);
		// Quality goes 100, 90 and so on down to 10, so there are at most nine more passes; at 10
		// the loop stops even if the result is still over 100 KB.
		while (out.size() > 100 * 1024 && quality > 10) {
			out.reset();
			quality -= 10;
			image.compress(Bitmap.CompressFormat.JPEG, quality, out);
		}
		return BitmapFactory.decodeByteArray(out.toByteArray(), 0, out.size());
	}
}
