/*
 * Stand-in for afinal's AjaxParams (afinal is not served by a package registry): a request's form
 * fields and files, and the body FinalHttp sends for them. Only the members this app calls.
 */
package net.tsz.afinal.http;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

public class AjaxParams {
	private static final String BOUNDARY = "AjaxParamsBoundary7f3a9c";
	private final Map<String, String> urlParams = new LinkedHashMap<>();
	private final Map<String, File> fileParams = new LinkedHashMap<>();

	/** A null key or value is left out. */
	public void put(String key, String value) {
		if (key != null && value != null) {
			urlParams.put(key, value);
		}
	}

	public void put(String key, File file) throws FileNotFoundException {
		if (!file.isFile()) {
			throw new FileNotFoundException(file.getPath());
		}
		fileParams.put(key, file);
	}

	/** Url-encoded, or multipart once a file was put. */
	public String getContentType() {
		return fileParams.isEmpty() ? "application/x-www-form-urlencoded; charset=UTF-8"
				: "multipart/form-data; boundary=" + BOUNDARY;
	}

	public byte[] getBody() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (fileParams.isEmpty()) {
			StringBuilder form = new StringBuilder();
			for (Map.Entry<String, String> e : urlParams.entrySet()) {
				form.append(form.length() == 0 ? "" : "&")
						.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(e.getValue(), "UTF-8"));
			}
			out.write(form.toString().getBytes(StandardCharsets.UTF_8));
			return out.toByteArray();
		}
		for (Map.Entry<String, String> e : urlParams.entrySet()) {
			write(out, "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
					+ "\"\r\n\r\n" + e.getValue() + "\r\n");
		}
		for (Map.Entry<String, File> e : fileParams.entrySet()) {
			write(out, "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
					+ "\"; filename=\"" + e.getValue().getName()
					+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
			out.write(Files.readAllBytes(e.getValue().toPath()));
			write(out, "\r\n");
		}
		write(out, "--" + BOUNDARY + "--\r\n");
		return out.toByteArray();
	}

	private static void write(ByteArrayOutputStream out, String text) throws IOException {
		out.write(text.getBytes(StandardCharsets.UTF_8));
	}
}
