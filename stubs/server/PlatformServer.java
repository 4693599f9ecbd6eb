/*
 * Stand-in for the platform server that Constants.admin_url points at: a small HTTP server on the
 * JDK's com.sun.net.httpserver answering the index.php routes the app calls, from the data files
 * beside it (apps/<appid>.json, users.properties, files/) and what is posted. Users' changes,
 * sessions and uploads are kept in memory. "{base}" in the data stands for this server's address.
 * Run by hand from the project's root: java stubs/server/PlatformServer.java [port [data folder]]
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PlatformServer {
	private static final Charset BYTES = StandardCharsets.ISO_8859_1;
	private static final Pattern PART_NAME = Pattern.compile("name=\"([^\"]*)\"");
	private final Path data;
	private final HttpServer http;
	/** user name -> {password, nickname, avatar} */
	private final Map<String, String[]> users = new ConcurrentHashMap<>();
	/** session id -> user name */
	private final Map<String, String> sessions = new ConcurrentHashMap<>();
	private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();

	/** Port 0 takes a free one. */
	public PlatformServer(int port, Path data) throws IOException {
		this.data = data;
		Properties list = new Properties();
		try (Reader in = Files.newBufferedReader(data.resolve("users.properties"))) {
			list.load(in);
		}
		for (String name : list.stringPropertyNames()) {
			users.put(name, list.getProperty(name).split(",", 3));
		}
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	public static void main(String[] args) throws IOException {
		PlatformServer server = new PlatformServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
				Paths.get(args.length > 1 ? args[1] : "stubs/server"));
		System.out.println("platform server stand-in at " + server.url());
	}

	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
	}

	public void stop() {
		http.stop(0);
	}

	/** The user's {password, nickname, avatar} as the server holds them now. */
	public String[] user(String name) {
		return users.get(name).clone();
	}

	public boolean hasSession(String id) {
		return id != null && sessions.containsKey(id);
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
			String path = ex.getRequestURI().getPath();
			Map<String, String> query = parse(ex.getRequestURI().getRawQuery(), StandardCharsets.UTF_8);
			Map<String, String> form = form(ex.getRequestHeaders().getFirst("Content-Type"),
					ex.getRequestBody().readAllBytes());
			if (path.startsWith("/files/") && path.indexOf("..") < 0) {
				Path file = data.resolve(path.substring(1));
				if (Files.isRegularFile(file)) {
					send(ex, 200, type(path), Files.readAllBytes(file));
					return;
				}
			} else if (path.startsWith("/uploads/") && uploads.containsKey(path.substring(9))) {
				send(ex, 200, "image/jpeg", uploads.get(path.substring(9)));
				return;
			} else if (path.equals("/index.php")) {
				route(ex, base, query, form);
				return;
			}
			send(ex, 404, "text/plain", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
		} catch (RuntimeException e) {
			send(ex, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
		}
	}

	private void route(HttpExchange ex, String base, Map<String, String> query,
			Map<String, String> form) throws IOException {
		String m = query.getOrDefault("m", "");
		String[] user = users.get(text(form, "username"));
		String sessionUser = sessions.get(query.getOrDefault("session_id", ""));
		switch (m + "/" + query.getOrDefault("a", "")) {
		case "app/init":
			Path app = data.resolve("apps/" + query.getOrDefault("appid", "") + ".json");
			if (!query.getOrDefault("appid", "").matches("\\w+") || !Files.isRegularFile(app)) {
				send(ex, 404, "text/plain; charset=utf-8",
						("unknown app " + query.get("appid")).getBytes(StandardCharsets.UTF_8));
			} else {
				json(ex, Files.readString(app).replace("{base}", base));
			}
			return;
		case "member/login":
			if (user != null && user[0].equals(text(form, "password"))) {
				String id = UUID.randomUUID().toString();
				sessions.put(id, text(form, "username"));
				json(ex, "{\"flag\":1,\"session_id\":" + quote(id) + ",\"nickname\":" + quote(user[1])
						+ ",\"avatar\":" + quote(user[2].replace("{base}", base)) + "}");
			} else {
				json(ex, "{\"flag\":0,\"msg\":\"用户名或密码错误\"}");
			}
			return;
		case "member/modpassword":
			if (user != null && user[0].equals(text(form, "password"))) {
				user[0] = text(form, "npassword");
				json(ex, "{\"flag\":1}");
			} else {
				json(ex, "{\"flag\":0,\"msg\":\"原密码错误\"}");
			}
			return;
		case "member/logout":
			boolean ended = sessions.remove(text(form, "session_id")) != null;
			json(ex, ended ? "{\"flag\":1}" : "{\"flag\":0,\"msg\":\"未登录\"}");
			return;
		case "ucenter/upload":
		case "ucenter/modifyHeadName":
			if (sessionUser == null) {
				send(ex, 403, "text/plain", "invalid session".getBytes(StandardCharsets.UTF_8));
			} else if (query.get("a").equals("upload")) {
				String name = (uploads.size() + 1) + ".jpg";
				uploads.put(name, form.getOrDefault("name", "").getBytes(BYTES));
				send(ex, 200, "text/plain", (base + "uploads/" + name).getBytes(StandardCharsets.UTF_8));
			} else {
				String[] held = users.get(sessionUser);
				held[1] = text(form, "nickname");
				held[2] = text(form, "avatar");
				json(ex, "{\"flag\":1}");
			}
			return;
		case "page/":
			String title = query.getOrDefault("title", "").replace("&", "&amp;").replace("<", "&lt;");
			html(ex, "<title>" + title + "</title><h1>" + title + "</h1>");
			return;
		default:
			// doc (cnt names the page), about, feedback, unioninfo
			Path page = data.resolve("files/" + (m.equals("doc") ? query.getOrDefault("cnt", "") : m) + ".html");
			if (page.getFileName().toString().matches("\\w+\\.html") && Files.isRegularFile(page)) {
				send(ex, 200, "text/html; charset=utf-8", Files.readAllBytes(page));
			} else {
				send(ex, 404, "text/plain", ("no route " + m).getBytes(StandardCharsets.UTF_8));
			}
		}
	}

	/** Form fields as byte strings (ISO-8859-1), so that a file's bytes stay as they came. */
	private static Map<String, String> form(String type, byte[] body) {
		String raw = new String(body, BYTES);
		if (type == null || !type.startsWith("multipart/form-data")) {
			return parse(raw, BYTES);
		}
		Map<String, String> form = new HashMap<>();
		String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
		for (String part : raw.split(Pattern.quote(boundary))) {
			int head = part.indexOf("\r\n\r\n");
			Matcher name = PART_NAME.matcher(head < 0 ? "" : part.substring(0, head));
			if (name.find() && part.endsWith("\r\n")) {
				form.put(name.group(1), part.substring(head + 4, part.length() - 2));
			}
		}
		return form;
	}

	private static Map<String, String> parse(String raw, Charset charset) {
		Map<String, String> values = new HashMap<>();
		for (String pair : raw == null || raw.isEmpty() ? new String[0] : raw.split("&")) {
			String[] kv = pair.split("=", 2);
			values.put(URLDecoder.decode(kv[0], charset), kv.length > 1 ? URLDecoder.decode(kv[1], charset) : "");
		}
		return values;
	}

	private static String text(Map<String, String> form, String key) {
		return new String(form.getOrDefault(key, "").getBytes(BYTES), StandardCharsets.UTF_8);
	}

	private static String quote(String s) {
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + "\"";
	}

	private static String type(String path) {
		return path.endsWith(".png") ? "image/png" : "text/html; charset=utf-8";
	}

	private static void json(HttpExchange ex, String body) throws IOException {
		send(ex, 200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
	}

	private static void html(HttpExchange ex, String body) throws IOException {
		send(ex, 200, "text/html; charset=utf-8", ("<!DOCTYPE html><meta charset=\"utf-8\">" + body)
				.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		ex.getResponseBody().write(body);
		ex.close();
	}
}
