package stub.api;

import com.jx.android.city.utils.SignUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * Stands in for the app's API server, which can't be had: a small HTTP server on loopback that
 * answers sign-in, home lists, user info, type, follow, ad/version, QQ info and report from the data file
 * stubs/stub/api/data.json (or the file named by -Dapi.data), and draws plain one-colour PNGs
 * for the image URLs it hands out.
 */
public class ApiServer {
	public static final int DEFAULT_PORT = 8686;

	private final HttpServer server;
	private final ExecutorService executor;
	private final JSONObject data;
	private final Map<Integer, JSONObject> users = new HashMap<>();
	private final Set<Integer> follows = new HashSet<>();
	private final List<String> requests = new ArrayList<>();

	private ApiServer(HttpServer server, JSONObject data) {
		this.server = server;
		this.data = data;
		JSONArray list = data.optJSONArray("users");
		for (int i = 0; list != null && i < list.length(); i++) {
			users.put(list.optJSONObject(i).optInt("uid"), list.optJSONObject(i));
		}
		executor = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "api-server");
			t.setDaemon(true);
			return t;
		});
		server.setExecutor(executor);
		server.createContext("/", this::handle);
	}

	/** Starts on the port (0 = any free one); a busy fixed port is waited for up to two minutes. */
	public static ApiServer start(int port) throws IOException {
		String file = System.getProperty("api.data", "stubs/stub/api/data.json");
		JSONObject data;
		try {
			data = new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
		} catch (org.json.JSONException e) {
			throw new IOException("bad data file " + file, e);
		}
		InetSocketAddress address = new InetSocketAddress(InetAddress.getLoopbackAddress(), port);
		long deadline = System.currentTimeMillis() + 120_000;
		while (true) {
			try {
				ApiServer api = new ApiServer(HttpServer.create(address, 0), data);
				api.server.start();
				return api;
			} catch (BindException e) {
				if (port == 0 || System.currentTimeMillis() > deadline) throw e;
				try {
					Thread.sleep(250);
				} catch (InterruptedException ie) {
					throw e;
				}
			}
		}
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	/** Every request answered so far, as "METHOD /path k=v&k=v status", parameters sorted. */
	public synchronized List<String> requests() {
		return new ArrayList<>(requests);
	}

	private void handle(HttpExchange ex) throws IOException {
		StringBuilder line = new StringBuilder(ex.getRequestMethod()).append(' ').append(ex.getRequestURI().getPath()).append(' ');
		try {
			route(ex, line);
		} catch (Exception e) {
			reply(ex, line, 500, fail(String.valueOf(e)));
		}
	}

	private void route(HttpExchange ex, StringBuilder line) throws Exception {
		Map<String, String> params = new TreeMap<>();
		parse(ex.getRequestURI().getRawQuery(), params);
		parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
		String path = ex.getRequestURI().getPath();
		for (Map.Entry<String, String> e : params.entrySet()) {
			line.append(line.charAt(line.length() - 1) == ' ' ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
		}
		if (path.startsWith("/img/") && path.endsWith(".png")) {
			send(ex, line, 200, "image/png", image(path));
			return;
		}
		String hash = params.remove("hash");
		if (hash != null && !hash.equals(SignUtils.sign(params, null))) {
			reply(ex, line, 403, fail("bad hash"));
			return;
		}
		Object body = answer(path, params, "http://" + ex.getRequestHeaders().getFirst("Host") + "/");
		if (body == null) {
			reply(ex, line, 404, fail("no such endpoint"));
		} else {
			reply(ex, line, 200, body.toString());
		}
	}

	private Object answer(String path, Map<String, String> params, String base) throws Exception {
		switch (path) {
			case "/home":
				return new JSONObject().put("result", "success")
						.put("recommend", list("recommend", base)).put("newest", list("newest", base));
			case "/user/info": {
				JSONObject u = user(params.get("uid"));
				if (u == null) return fail("no such user");
				JSONObject c = new JSONObject().put("cuid", u.optInt("cuid")).put("nickname", u.optString("nickname"))
						.put("avatar", avatar(u, base)).put("avatar_status", 1).put("gender", u.optInt("gender"))
						.put("kf_id", u.opt("kf_id")).put("sign", u.optString("sign"))
						.put("isOnline", u.optBoolean("online") ? 1 : 0).put("is_vip", u.optBoolean("vip") ? 1 : 0)
						.put("ismonth", u.optBoolean("monthly") ? 1 : 0).put("age", u.optInt("age"))
						.put("height", u.optInt("height")).put("distance", u.optInt("distance"))
						.put("province", u.optInt("province")).put("city", u.optInt("city"));
				return new JSONObject().put("result", "success").put("content", c);
			}
			case "/type": {
				String name = data.optJSONObject("types").optString(String.valueOf(params.get("type")), null);
				if (name == null) return fail("no such type");
				return new JSONObject().put("result", "success").put("type", Integer.parseInt(params.get("type")))
						.put("content", name);
			}
			case "/follow": {
				JSONObject u = user(params.get("uid"));
				String action = params.get("action");
				if (u == null || !("1".equals(action) || "2".equals(action))) return fail("bad follow");
				synchronized (follows) {
					if ("1".equals(action)) follows.add(u.optInt("uid"));
					else follows.remove(u.optInt("uid"));
				}
				return new JSONObject().put("result", "success").put("uid", u.optInt("uid"))
						.put("follow", "1".equals(action) ? 1 : 0);
			}
			case "/ad": {
				JSONObject ad = data.optJSONObject("ad").optJSONObject(String.valueOf(params.get("type")));
				if (ad == null) return new JSONObject();
				ad = new JSONObject(ad.toString());
				if (!ad.optString("url").startsWith("http")) ad.put("url", base + ad.optString("url"));
				return ad;
			}
			case "/qq/info":
				return new JSONObject().put("result", "success").put("content", data.optString("qq"));
			case "/signin": {
				JSONObject a = data.optJSONObject("account");
				if (a == null) return new JSONObject().put("respCode", "fail");
				JSONObject account = new JSONObject();
				for (String key : new String[] { "uid", "username", "password", "city", "province" }) {
					account.put(key, a.opt(key));
				}
				JSONObject detail = new JSONObject(a.toString()).put("avatar", avatar(a, base));
				detail.remove("password");
				return new JSONObject().put("respCode", "success").put("user_account", account).put("userDetail", detail);
			}
			case "/report":
				if (params.get("type") == null) return fail("no type");
				return new JSONObject().put("result", "success");
			default:
				return null;
		}
	}

	private JSONArray list(String name, String base) throws Exception {
		JSONArray out = new JSONArray();
		JSONArray ids = data.optJSONArray(name);
		for (int i = 0; ids != null && i < ids.length(); i++) {
			JSONObject u = users.get(ids.optInt(i));
			if (u == null) continue;
			JSONArray photos = new JSONArray();
			for (int p = 1; p <= u.optInt("photos"); p++) {
				photos.put(base + "img/p" + u.optInt("uid") + "_" + p + ".png");
			}
			boolean followed;
			synchronized (follows) {
				followed = follows.contains(u.optInt("uid"));
			}
			out.put(new JSONObject().put("uid", u.optInt("uid")).put("nickname", u.optString("nickname"))
					.put("avatar", avatar(u, base)).put("avatar_big", avatar(u, base)).put("hot", u.optInt("hot"))
					.put("age", u.optInt("age")).put("height", u.optInt("height")).put("is_sayHi", false)
					.put("is_follow", followed).put("online", u.optBoolean("online"))
					.put("aboutme", u.optString("sign")).put("distance", u.optInt("distance"))
					.put("photoNUm", photos.length()).put("gender", u.optInt("gender")).put("cuid", u.optInt("cuid"))
					.put("province", u.optInt("province")).put("city", u.optInt("city")).put("photo", photos));
		}
		return out;
	}

	private JSONObject user(String uid) {
		try {
			return uid == null ? null : users.get(Integer.parseInt(uid.trim()));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private static String avatar(JSONObject u, String base) {
		return base + "img/a" + u.optInt("uid") + ".png";
	}

	private static byte[] image(String path) throws IOException {
		BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.6f, 0.9f);
		for (int y = 0; y < 64; y++) {
			for (int x = 0; x < 64; x++) img.setRGB(x, y, rgb);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	private static String fail(String msg) {
		return new JSONObject(Map.of("result", "fail", "msg", msg)).toString();
	}

	private static void parse(String query, Map<String, String> into) {
		if (query == null || query.isEmpty()) return;
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq <= 0) continue;
			into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
					URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
	}

	private void reply(HttpExchange ex, StringBuilder line, int code, String body) throws IOException {
		send(ex, line, code, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
	}

	private void send(HttpExchange ex, StringBuilder line, int code, String type, byte[] body) throws IOException {
		synchronized (this) {
			requests.add(line.append(' ').append(code).toString());
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	public static void main(String[] args) throws IOException {
		ApiServer api = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
		System.out.println("API server on http://127.0.0.1:" + api.port() + "/ (Ctrl-C stops it)");
	}
}
