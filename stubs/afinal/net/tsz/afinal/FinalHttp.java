/*
 * Stand-in for afinal's FinalHttp (afinal is not served by a package registry): a small working
 * replacement with only the members this app calls. post sends a real HTTP POST off the main
 * thread and hands the outcome to the callback on the main thread.
 */
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class FinalHttp {

	/** The body is taken from params now, so later changes to them are not sent. */
	@SuppressWarnings("unchecked")
	public <T> void post(String url, AjaxParams params, AjaxCallBack<T> callBack) {
		Handler main = new Handler(Looper.getMainLooper());
		byte[] body;
		try {
			body = params.getBody();
		} catch (IOException e) {
			main.post(() -> callBack.onFailure(e, 0, e.toString()));
			return;
		}
		String contentType = params.getContentType();
		new Thread(() -> {
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", contentType);
				try (OutputStream out = conn.getOutputStream()) {
					out.write(body);
				}
				int code = conn.getResponseCode();
				InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
				String answer = in == null ? conn.getResponseMessage() : read(in);
				if (code < 400) {
					main.post(() -> callBack.onSuccess((T) answer));
				} else {
					main.post(() -> callBack.onFailure(new IOException("HTTP " + code), code, answer));
				}
			} catch (IOException e) {
				main.post(() -> callBack.onFailure(e, 0, e.toString()));
			}
		}).start();
	}

	private static String read(InputStream in) throws IOException {
		try (InputStream input = in) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = input.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			return new String(out.toByteArray(), StandardCharsets.UTF_8);
		}
	}
}
