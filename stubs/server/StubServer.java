/*
 * Stand-in for the app's web services, whose hosts can't be reached here (the app is pointed at
 * this server with -Dbaby.server=http://127.0.0.1:PORT). Run: java stubs/server/StubServer.java PORT
 * Routes are chosen by the end of the request path; state lives in memory and comes from what the
 * app sends. A GET no route takes is served from the data folder beside this file.
 * Add a route with route("/name.php", r -> answer): a String answers as text, a Map or List as JSON.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {

	/** One request: its fields (query, form or multipart text parts), uploaded files and cookies. */
	public static class Req {
		public final String method, path;
		public final Map<String, String> fields = new HashMap<>();
		public final Map<String, byte[]> files = new HashMap<>();
		public final Map<String, String> cookies = new HashMap<>();
		final List<String> setCookies = new ArrayList<>();

		Req(String method, String path) {
			this.method = method;
			this.path = path;
		}

		public String field(String name) {
			return fields.getOrDefault(name, "");
		}

		public void setCookie(String name, String value) {
			setCookies.add(name + "=" + value + "; Path=/");
		}
	}

	public interface Route {
		Object answer(Req r) throws IOException;
	}

	private final HttpServer http;
	private final File data;
	private final Map<String, Route> routes = new LinkedHashMap<>();
	private final Random random = new Random();
	/** Every request path, in order of arrival. */
	public final List<String> hits = Collections.synchronizedList(new ArrayList<>());
	/** Login API: issued codes by mobile, open sessions (token to mobile), bound mail by mobile. */
	final Map<String, String> codes = new ConcurrentHashMap<>(), sessions = new ConcurrentHashMap<>(),
			mails = new ConcurrentHashMap<>();
	/** Community API: visitor uid by mobile_id, the next uid to issue. */
	final Map<String, String> visitors = new ConcurrentHashMap<>();
	final AtomicInteger nextUid = new AtomicInteger(10001);
	/** Baby test: how many tests parents have done, starting from data/test_count.txt. */
	public final AtomicInteger testCount = new AtomicInteger();
	/** Diaries the backup has received: email, time, content, image (bytes or null). */
	public final List<Map<String, Object>> diaries = Collections.synchronizedList(new ArrayList<>());

	public StubServer(int port) throws IOException {
		this(port, new File("stubs/server/data"));
	}

	public StubServer(int port, File data) throws IOException {
		this.data = data;
		loginRoutes();
		diaryRoutes();
		storyRoutes();
		communityRoutes();
		testCount.set(Integer.parseInt(rows("test_count.txt").get(0)[0]));
		route("/test_count.php", r -> "" + testCount.get());
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	public static void main(String[] args) throws IOException {
		StubServer s = new StubServer(Integer.parseInt(args[0]));
		System.out.println("stand-in server on http://127.0.0.1:" + s.port());
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	public void route(String pathEnd, Route route) {
		routes.put(pathEnd, route);
	}

	/** The sign-in code last issued to this mobile (also printed on the console). */
	public String code(String mobile) {
		return codes.get(mobile);
	}

	// ---- login API that RetrofitNetwork calls; the session is the "session" cookie ----

	private void loginRoutes() {
		route("/account/sendCode", r -> {
			String mobile = r.field("mobile");
			if (!mobile.matches("\\d{11}"))
				return reply(1, "手机号码格式不正确", null);
			String code = String.format("%06d", random.nextInt(1000000));
			codes.put(mobile, code);
			System.out.println("sign-in code for " + mobile + ": " + code);
			return reply(0, "", null);
		});
		route("/account/signIn", r -> {
			String mobile = r.field("mobile");
			if (r.field("code").isEmpty() || !r.field("code").equals(codes.get(mobile)))
				return reply(1, "验证码错误", null);
			codes.remove(mobile);
			String token = UUID.randomUUID().toString();
			sessions.put(token, mobile);
			r.setCookie("session", token);
			return reply(0, "", obj("mobile", mobile));
		});
		route("/account/checkLogin", r -> session(r) == null ? reply(1, "未登录", null) : reply(0, "", null));
		route("/account/bindMail", r -> {
			String mobile = session(r), email = r.field("email");
			if (mobile == null)
				return reply(1, "未登录", null);
			if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))
				return reply(1, "邮箱格式不正确", obj("suc", "0"));
			if (r.field("password").length() < 6)
				return reply(1, "密码至少6位", obj("suc", "0"));
			for (Map.Entry<String, String> e : mails.entrySet())
				if (e.getValue().equals(email) && !e.getKey().equals(mobile))
					return reply(1, "该邮箱已被其他账号绑定", obj("suc", "0"));
			mails.put(mobile, email);
			return reply(0, "", obj("suc", "1"));
		});
		route("/account/getDiary", r -> {
			String mobile = session(r);
			if (mobile == null)
				return reply(1, "未登录", null);
			String email = mails.getOrDefault(mobile, "");
			List<Object> list = new ArrayList<>();
			synchronized (diaries) {
				for (Map<String, Object> d : diaries)
					if (email.equals(d.get("email")))
						list.add(obj("time", d.get("time"), "content", d.get("content"), "hasimage", d.get("image") != null ? 1 : 0));
			}
			int page = r.field("page").matches("\\d+") ? Integer.parseInt(r.field("page")) : 0;
			return reply(0, "", list.subList(Math.min(page * 20, list.size()), Math.min(page * 20 + 20, list.size())));
		});
	}

	private String session(Req r) {
		String token = r.cookies.get("session");
		return token == null ? null : sessions.get(token);
	}

	// ---- diary backup: answers 1 when the token checks, 2 otherwise ----

	private void diaryRoutes() {
		route("/synchronizeNormalDiary.php", r -> {
			if (!r.field("token").equals(md5(r.field("time") + r.field("content") + "YOUR_TOKEN_SALT")))
				return "2";
			diaries.add(obj("email", r.field("email"), "time", r.field("time"), "content", r.field("content"), "image", r.files.get("image")));
			return "1";
		});
	}

	// ---- story list (data/stories.txt: subject, title, time) with its files data/story/<subject>.png, .mp3 ----

	private void storyRoutes() {
		route("/story_list.php", r -> {
			List<Object> list = new ArrayList<>();
			for (String[] s : rows("stories.txt"))
				list.add(obj("id", list.size() + 1, "title", s[1], "subject", s[0], "img", file("story/" + s[0] + ".png"),
						"mp3", file("story/" + s[0] + ".mp3"), "time", s[2]));
			return list;
		});
	}

	// ---- community: visitor login, user start, groups (data/groups.txt: id, name, pic) and their posts
	// (data/posts.txt: id, gid, nickname, age_str, re_num, avatar, title, content); pictures in data/community ----

	private void communityRoutes() {
		route("/visit_login_iy.php", r -> obj("uid", visitors.computeIfAbsent(r.field("mobile_id"), k -> "" + nextUid.getAndIncrement())));
		route("/iy_user_start.php", r -> visitors.containsValue(r.field("o_user_id"))
				? obj("ret", 1, "data", obj("user_id", Integer.parseInt(r.field("o_user_id")) + 90000))
				: obj("ret", 0, "msg", "用户不存在"));
		route("/iy_quan_list.php", r -> {
			List<Object> list = new ArrayList<>();
			for (String[] g : rows("groups.txt"))
				list.add(obj("id", Integer.parseInt(g[0]), "name", g[1], "new_post", posts(g[0], null).size(), "pic", file("community/" + g[2])));
			return list;
		});
		route("/iy_post_list.php", r -> posts(r.field("gid"), null));
		route("/iy_post_detail.php", r -> {
			List<Map<String, Object>> post = posts(null, r.field("id"));
			return post.isEmpty() ? obj() : post.get(0);
		});
	}

	/** Posts of group gid, or the post with this id (null: any). */
	private List<Map<String, Object>> posts(String gid, String id) throws IOException {
		List<Map<String, Object>> list = new ArrayList<>();
		for (String[] p : rows("posts.txt"))
			if ((gid == null || gid.equals(p[1])) && (id == null || id.equals(p[0])))
				list.add(obj("id", Integer.parseInt(p[0]), "gid", Integer.parseInt(p[1]), "nickname", p[2], "age_str", p[3],
						"re_num", Integer.parseInt(p[4]), "avatar", file("community/" + p[5]), "title", p[6], "content", p[7]));
		return list;
	}

	/** The tab-separated lines of a data file. */
	private List<String[]> rows(String name) throws IOException {
		List<String[]> rows = new ArrayList<>();
		for (String line : Files.readAllLines(new File(data, name).toPath(), StandardCharsets.UTF_8))
			if (!line.isEmpty())
				rows.add(line.split("\t"));
		return rows;
	}

	/** The URL this server serves a data file under. */
	private String file(String path) {
		return "http://127.0.0.1:" + port() + "/" + path;
	}

	// ---- plumbing ----

	private void handle(HttpExchange ex) throws IOException {
		try {
			Req r = new Req(ex.getRequestMethod(), ex.getRequestURI().getPath());
			hits.add(r.path);
			form(r, ex.getRequestURI().getRawQuery());
			byte[] body = ex.getRequestBody().readAllBytes();
			String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
			if (type.startsWith("multipart/form-data"))
				multipart(r, body, type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"));
			else
				form(r, new String(body, StandardCharsets.UTF_8));
			String cookie = ex.getRequestHeaders().getFirst("Cookie");
			if (cookie != null)
				for (String c : cookie.split(";\\s*"))
					if (c.contains("="))
						r.cookies.put(c.substring(0, c.indexOf('=')), c.substring(c.indexOf('=') + 1));
			Object out = null;
			for (Map.Entry<String, Route> e : routes.entrySet())
				if (r.path.endsWith(e.getKey())) {
					out = e.getValue().answer(r);
					break;
				}
			String contentType = "text/plain; charset=utf-8";
			if (out == null) {
				File f = new File(data, r.path);
				if (!f.isFile() || r.path.contains("..")) {
					send(ex, 404, contentType, "not found".getBytes(StandardCharsets.UTF_8));
					return;
				}
				String probed = Files.probeContentType(f.toPath());
				send(ex, 200, probed != null ? probed : "application/octet-stream", Files.readAllBytes(f.toPath()));
				return;
			}
			if (!(out instanceof String)) {
				out = json(out);
				contentType = "application/json; charset=utf-8";
			}
			for (String c : r.setCookies)
				ex.getResponseHeaders().add("Set-Cookie", c);
			send(ex, 200, contentType, ((String) out).getBytes(StandardCharsets.UTF_8));
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	private static void form(Req r, String text) {
		if (text == null || text.isEmpty())
			return;
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				r.fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
	}

	/** Splits a multipart body; text parts become fields, parts with a filename become files. */
	private static void multipart(Req r, byte[] body, String boundary) {
		String all = new String(body, StandardCharsets.ISO_8859_1);
		Pattern name = Pattern.compile("name=\"([^\"]*)\"");
		for (String part : all.split(Pattern.quote("--" + boundary))) {
			int head = part.indexOf("\r\n\r\n");
			if (part.startsWith("--") || head < 0)
				continue;
			String headers = part.substring(0, head);
			byte[] content = part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
			Matcher m = name.matcher(headers);
			if (!m.find())
				continue;
			if (headers.contains("filename="))
				r.files.put(m.group(1), content);
			else
				r.fields.put(m.group(1), new String(content, StandardCharsets.UTF_8));
		}
	}

	public static Map<String, Object> obj(Object... keysAndValues) {
		Map<String, Object> map = new LinkedHashMap<>();
		for (int i = 0; i < keysAndValues.length; i += 2)
			map.put(String.valueOf(keysAndValues[i]), keysAndValues[i + 1]);
		return map;
	}

	static Map<String, Object> reply(int code, String msg, Object data) {
		return obj("code", code, "msg", msg, "data", data);
	}

	public static String json(Object o) {
		if (o == null)
			return "null";
		if (o instanceof Number || o instanceof Boolean)
			return o.toString();
		StringBuilder b = new StringBuilder();
		if (o instanceof Map) {
			for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet())
				b.append(b.length() == 0 ? "" : ",").append(json(String.valueOf(e.getKey()))).append(':').append(json(e.getValue()));
			return "{" + b + "}";
		}
		if (o instanceof Collection) {
			for (Object item : (Collection<?>) o)
				b.append(b.length() == 0 ? "" : ",").append(json(item));
			return "[" + b + "]";
		}
		for (char c : o.toString().toCharArray())
			b.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
		return "\"" + b + "\"";
	}

	public static String md5(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte x : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)))
				hex.append(String.format("%02x", x));
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
