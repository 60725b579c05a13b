// Stands in for the app's backend (the server BuildConfig.SERVER names): a small HTTP server on
// 127.0.0.1 that answers every ".action" the app calls from one in-memory store (Store, seeded from
// stubs/server/seed.txt) and serves placeholder images under /upload/.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Backend implements HttpHandler {

	private final HttpServer http;
	private final ExecutorService pool = Executors.newFixedThreadPool(4);
	private final Store store;
	private final Api api;
	private final Map<String, Method> actions = new HashMap<String, Method>();

	private Backend(int port, File seed) throws IOException {
		store = new Store(seed);
		api = new Api(store);
		for (Method m : Api.class.getDeclaredMethods()) {
			if (Modifier.isPublic(m.getModifiers()) && m.getParameterTypes().length == 1 && m.getParameterTypes()[0] == Req.class) {
				actions.put(m.getName(), m);
			}
		}
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this);
		http.setExecutor(pool);
		http.start();
	}

	/**
	 * Starts a backend on 127.0.0.1 (port 0 takes a free one). The seed file is the system property
	 * backend.seed, else stubs/server/seed.txt under the working directory (the project root).
	 */
	public static Backend start(int port) {
		File seed = new File(System.getProperty("backend.seed", "stubs/server/seed.txt"));
		try {
			return new Backend(port, seed);
		} catch (IOException e) {
			throw new UncheckedIOException("backend seed " + seed.getAbsolutePath(), e);
		}
	}

	public int port() {
		return http.getAddress().getPort();
	}

	/** Runs the backend alone: java server.Backend PORT [SEED_FILE]; prints its base URL. */
	public static void main(String[] args) {
		if (args.length > 1) {
			System.setProperty("backend.seed", args[1]);
		}
		Backend b = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("http://127.0.0.1:" + b.port() + "/");
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getRawPath();
			if (path.startsWith("/upload/")) {
				upload(ex, decode(path.substring("/upload/".length())));
				return;
			}
			String name = path.substring(path.lastIndexOf('/') + 1).replaceFirst("\\.action$", "");
			Method m = actions.get(name);
			Object reply;
			int status = 200;
			if (m == null) {
				status = 404;
				reply = Api.mark(0);
			} else {
				Req req = request(ex);
				try {
					synchronized (store) {
						reply = m.invoke(api, req);
					}
				} catch (InvocationTargetException e) {
					e.getCause().printStackTrace();
					reply = Api.mark(0);
				}
			}
			String json = JSON.toJSONString(reply, SerializerFeature.WriteMapNullValue);
			send(ex, status, "application/json;charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 200, "application/json;charset=UTF-8", "{\"mark\":0}".getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	/** /upload/NAME: an uploaded avatar, a seed image (its kind's colour), or an order's QR code. */
	private void upload(HttpExchange ex, String name) throws IOException {
		byte[] bytes;
		File file = null;
		synchronized (store) {
			bytes = store.uploads.get(name);
			if (store.images.contains(name) && name.indexOf('_') > 0) {
				file = new File(store.uploadDir, name.substring(0, name.indexOf('_')) + ".png");
			} else if (name.endsWith(".png") && !store.where("order", "serial_number", name.substring(0, name.length() - 4)).isEmpty()) {
				file = new File(store.uploadDir, "qr.png");
			}
		}
		if (bytes != null) {
			send(ex, 200, "image/jpeg", bytes);
			return;
		}
		if (file != null && file.isFile()) {
			send(ex, 200, "image/png", Files.readAllBytes(file.toPath()));
		} else {
			send(ex, 404, "text/plain", new byte[0]);
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	/** The query, a urlencoded form body, or a multipart body (text parts and files). */
	private static Req request(HttpExchange ex) throws IOException {
		Req r = new Req();
		form(ex.getRequestURI().getRawQuery(), r);
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type == null) {
			return r;
		}
		byte[] body = readAll(ex.getRequestBody());
		if (type.startsWith("application/x-www-form-urlencoded")) {
			form(new String(body, StandardCharsets.UTF_8), r);
		} else if (type.startsWith("multipart/form-data")) {
			Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
			if (b.find()) {
				multipart(body, ("--" + b.group(1)).getBytes(StandardCharsets.ISO_8859_1), r);
			}
		}
		return r;
	}

	private static void form(String text, Req r) {
		if (text == null) {
			return;
		}
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			if (pair.isEmpty()) {
				continue;
			}
			r.params.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
		}
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	private static void multipart(byte[] body, byte[] delim, Req r) {
		byte[] gap = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		Pattern name = Pattern.compile(";\\s*name=\"([^\"]*)\"");
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length + 2;
			int headEnd = indexOf(body, gap, start);
			int next = headEnd < 0 ? -1 : indexOf(body, delim, headEnd + 4);
			if (next < 0) {
				break;
			}
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			byte[] content = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
			Matcher m = name.matcher(head);
			if (m.find()) {
				if (head.contains("filename=")) {
					r.files.put(m.group(1), content);
				} else {
					r.params.put(m.group(1), new String(content, StandardCharsets.UTF_8));
				}
			}
			pos = next;
		}
	}

	private static int indexOf(byte[] data, byte[] part, int from) {
		outer:
		for (int i = Math.max(0, from); i <= data.length - part.length; i++) {
			for (int j = 0; j < part.length; j++) {
				if (data[i + j] != part[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}
}

/** One request's parameters (query, form and multipart text parts) and uploaded files. */
final class Req {
	final Map<String, String> params = new HashMap<String, String>();
	final Map<String, byte[]> files = new HashMap<String, byte[]>();

	/** The value, trimmed; "" when missing or when the app sent the text "null". */
	String s(String key) {
		String v = params.get(key);
		return v == null || v.trim().equals("null") ? "" : v.trim();
	}
}
