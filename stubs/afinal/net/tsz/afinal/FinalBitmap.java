/*
 * Stand-in for afinal's FinalBitmap (afinal is not served by a package registry): a small working
 * replacement with only the members this app calls. display loads an image off the main thread
 * and sets it on the main thread.
 */
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class FinalBitmap {

	public static FinalBitmap create(Context context) {
		return new FinalBitmap();
	}

	/** An ImageView gets the image as its picture, any other view as its background. */
	public void display(View view, String url) {
		if (url == null || url.isEmpty()) {
			return;
		}
		Handler main = new Handler(Looper.getMainLooper());
		new Thread(() -> {
			Bitmap bitmap;
			try (InputStream in = new URL(url).openStream()) {
				bitmap = BitmapFactory.decodeStream(in);
			} catch (IOException e) {
				return;
			}
			if (bitmap == null) {
				return;
			}
			main.post(() -> {
				if (view instanceof ImageView) {
					((ImageView) view).setImageBitmap(bitmap);
				} else {
					view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
				}
			});
		}).start();
	}
}
