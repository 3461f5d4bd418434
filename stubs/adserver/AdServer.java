/*
 * Stand-in for the ad server (a game's server, not rebuilt here): a JDK HttpServer on loopback
 * that answers the module's own URLs, GET or POST, from the data files beside this class:
 * a.php?cid=N with a_N.json, kv.php with kv.txt, and any other path with the file of its last
 * segment (the pictures). Anything else is 404. The module's hosts reach it as an HTTP proxy.
 */
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;

public class AdServer {
	private final HttpServer server;

	public AdServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::answer);
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void answer(HttpExchange exchange) throws IOException {
		URI uri = exchange.getRequestURI();
		String path = uri.getPath();
		String name = path.substring(path.lastIndexOf('/') + 1);
		if (name.equals("a.php")) {
			String query = uri.getQuery() == null ? "" : uri.getQuery();
			name = "a_" + query.replaceAll("(^|.*&)cid=([^&]*).*", "$2") + ".json";
		} else if (name.equals("kv.php")) {
			name = "kv.txt";
		}
		exchange.getRequestBody().readAllBytes();
		try (InputStream data = name.isEmpty() ? null : AdServer.class.getResourceAsStream(name);
				OutputStream out = exchange.getResponseBody()) {
			if (data == null) {
				exchange.sendResponseHeaders(404, -1);
				return;
			}
			byte[] body = data.readAllBytes();
			exchange.sendResponseHeaders(200, body.length);
			out.write(body);
		}
	}
}
