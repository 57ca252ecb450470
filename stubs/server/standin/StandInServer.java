package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the lending platform's backend, which cannot be had: a small working replacement
 * that answers the endpoints the app calls (https on 127.0.0.1:443), keeping
 * its state in memory (see {@link Store}). A hosts file maps every host name the app names to
 * 127.0.0.1 and a trust store holds this server's certificate (both given to the JVM as system
 * properties). Each area of the API registers its routes in its own class.
 */
public final class StandInServer {

	/** A route's work: returns a reply made by {@link #ok}, {@link #error}, {@link Page} or a map. */
	public interface Handler {
		Object handle(Call call) throws Exception;
	}

	/** An HTML page (the depository, recharge and other web pages). */
	public static final class Page {
		final String html;

		public Page(String title, String body) {
			html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
					+ "</title></head><body>" + body + "</body></html>";
		}
	}

	/** Raw bytes with their content type, e.g. an image. */
	public static final class Bytes {
		final String type;
		final byte[] data;

		public Bytes(String type, byte[] data) {
			this.type = type;
			this.data = data;
		}
	}

	/** One request: its parameters (query and form), path variables and cookie session. */
	public static final class Call {
		public final String method;
		public final String path;
		public final Map<String, String> params;
		public final Map<String, String> vars = new HashMap<>();
		public final Map<String, Object> session;

		Call(String method, String path, Map<String, String> params, Map<String, Object> session) {
			this.method = method;
			this.path = path;
			this.params = params;
			this.session = session;
		}

		public String param(String name) {
			return params.get(name);
		}

		public long longParam(String name) {
			return Long.parseLong(params.get(name).trim());
		}

		public long longVar(String name) {
			return Long.parseLong(vars.get(name));
		}
	}

	private static final class Route {
		final String method;
		final Pattern pattern;
		final List<String> names = new ArrayList<>();
		final Handler handler;

		Route(String method, String template, Handler handler) {
			this.method = method;
			this.handler = handler;
			Matcher m = Pattern.compile("\\{(\\w+)\\}").matcher(template);
			StringBuilder regex = new StringBuilder();
			int last = 0;
			while (m.find()) {
				regex.append(Pattern.quote(template.substring(last, m.start()))).append("([^/]+)");
				names.add(m.group(1));
				last = m.end();
			}
			regex.append(Pattern.quote(template.substring(last)));
			pattern = Pattern.compile(regex.toString());
		}
	}

	private static StandInServer running;

	public final Store store = new Store();
	private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	private final List<Route> routes = new ArrayList<>();
	private final Map<String, Map<String, Object>> sessions = new HashMap<>();

	private StandInServer() {
		Accounts.register(this);
		Loans.register(this);
		Registration.register(this);
		Security.register(this);
		AccountLists.register(this);
		Home.register(this);
		Cards.register(this);
		Funds.register(this);
		Products.register(this);
		Transfers.register(this);
		// The seed member's loan, lent ten days ago, is being repaid in instalments.
		AccountLists.lend(store.loans.get(0), System.currentTimeMillis() - 10 * 86400000L);
	}

	/** Starts the stand-in once for the whole JVM and returns it. */
	public static synchronized StandInServer start() throws Exception {
		if (running == null) {
			StandInServer server = new StandInServer();
			server.listen();
			running = server;
		}
		return running;
	}

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("stand-in server listening on 127.0.0.1:443");
	}

	public void get(String path, Handler handler) {
		routes.add(new Route("GET", path, handler));
	}

	public void post(String path, Handler handler) {
		routes.add(new Route("POST", path, handler));
	}

	/** {"flag":"success"} followed by the given keys and values, in order. */
	public static Map<String, Object> ok(Object... keysAndValues) {
		Map<String, Object> reply = map("flag", "success");
		reply.putAll(map(keysAndValues));
		return reply;
	}

	/** The given keys and values, in order. */
	public static Map<String, Object> map(Object... keysAndValues) {
		Map<String, Object> map = new LinkedHashMap<>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			map.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return map;
	}

	/** {"flag":"error","message":{"cont":text}}. */
	public static Map<String, Object> error(String text) {
		Map<String, Object> reply = new LinkedHashMap<>();
		reply.put("flag", "error");
		reply.put("message", message(text));
		return reply;
	}

	public static Map<String, Object> message(String text) {
		Map<String, Object> message = new LinkedHashMap<>();
		message.put("cont", text);
		return message;
	}

	/** A small PNG picture of one colour: the stand-in's images (adverts, materials, seals). */
	public static byte[] png(int width, int height, int rgb) throws IOException {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
				image.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	/** Writes a line to the stand-in's log, where tests and people read the codes it sends. */
	public static void log(String line) {
		System.out.println("[stand-in] " + line);
	}

	private void listen() throws Exception {
		char[] password = System.getProperty("standin.keyStorePassword", "changeit").toCharArray();
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(System.getProperty("standin.keyStore",
				"target/standin.p12"))) {
			keys.load(in, password);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, password);
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(kmf.getKeyManagers(), null, null);

		https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
		https.setHttpsConfigurator(new HttpsConfigurator(tls));
		https.createContext("/", this::serve);
		https.setExecutor(Executors.newCachedThreadPool());
		https.start();
	}

	private HttpsServer https;

	private void serve(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath().replaceAll("/{2,}", "/");
			Map<String, String> params = new LinkedHashMap<>();
			parseForm(exchange.getRequestURI().getRawQuery(), params);
			byte[] body = exchange.getRequestBody().readAllBytes();
			parseForm(new String(body, StandardCharsets.UTF_8), params);
			Map<String, Object> session = session(exchange);
			Object reply = null;
			synchronized (store) {
				for (Route route : routes) {
					Matcher m = route.pattern.matcher(path);
					if (route.method.equals(exchange.getRequestMethod()) && m.matches()) {
						Call call = new Call(route.method, path, params, session);
						for (int i = 0; i < route.names.size(); i++) {
							call.vars.put(route.names.get(i), m.group(i + 1));
						}
						reply = route.handler.handle(call);
						break;
					}
				}
			}
			log(exchange.getRequestMethod() + " " + path + " " + params.keySet()
					+ (reply == null ? " -> no such endpoint" : ""));
			// Always 200 with the envelope, as the platform does.
			if (reply == null) {
				reply = error("no such endpoint: " + path);
			}
			if (reply instanceof Page) {
				send(exchange, 200, "text/html;charset=UTF-8",
						((Page) reply).html.getBytes(StandardCharsets.UTF_8));
			} else if (reply instanceof Bytes) {
				send(exchange, 200, ((Bytes) reply).type, ((Bytes) reply).data);
			} else {
				send(exchange, 200, "application/json;charset=UTF-8",
						gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(exchange, 200, "application/json;charset=UTF-8",
					gson.toJson(error(String.valueOf(e))).getBytes(StandardCharsets.UTF_8));
		}
	}

	/** The session of the JSESSIONID cookie, made (and the cookie set) on first use. */
	private Map<String, Object> session(HttpExchange exchange) {
		String cookie = exchange.getRequestHeaders().getFirst("Cookie");
		Matcher m = Pattern.compile("JSESSIONID=([\\w-]+)").matcher(cookie == null ? "" : cookie);
		synchronized (sessions) {
			if (m.find() && sessions.containsKey(m.group(1))) {
				return sessions.get(m.group(1));
			}
			String id = UUID.randomUUID().toString();
			Map<String, Object> session = new HashMap<>();
			sessions.put(id, session);
			exchange.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + id + "; Path=/");
			return session;
		}
	}

	private static void parseForm(String text, Map<String, String> into) {
		if (text == null || text.isEmpty()) {
			return;
		}
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? null : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
			into.put(URLDecoder.decode(name, StandardCharsets.UTF_8), value);
		}
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] data) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(data);
		}
	}
}
