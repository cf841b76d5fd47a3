// Stand-in for the back ends the app calls: one local HTTP server, reached through the JVM's http.proxyHost/http.proxyPort.
package com.draritra.mender.standin;

import com.calnenex.standin.VendorStandIn;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * The app's URLs stay as written: with http.proxyHost=127.0.0.1 and http.proxyPort=port(), every
 * http:// request comes here with its whole URL. Requests go by host to a mounted handler (e.g. the
 * ECG vendor's server: mount("ecg.vendor.example:8050", h) or mount("ecg.vendor.example", h)); all
 * other hosts go to the app's own back end (Api).
 *
 * Run alone: java ... com.draritra.mender.standin.StandInServer [port]  (see README).
 */
public class StandInServer {
	private final HttpServer server;
	private final Store store;
	private final Api api;
	private final Map<String, HttpHandler> hosts = new ConcurrentHashMap<String, HttpHandler>();

	private StandInServer(int port) throws IOException {
		store = new Store(Store.defaultDataFile());
		api = new Api(store);
		mount("ecg.vendor.example", new VendorStandIn());
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				route(ex).handle(ex);
			}
		});
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
	}

	/** Starts on the given port (0: a free one). */
	public static StandInServer start(int port) throws IOException {
		return new StandInServer(port);
	}

	/** Starts on a free port and points this JVM's http:// traffic at it. */
	public static StandInServer startAsProxy() throws IOException {
		StandInServer s = start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(s.port()));
		return s;
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public Store store() {
		return store;
	}

	/** Requests for host ("name" for every port, or "name:port") go to handler. */
	public void mount(String host, HttpHandler handler) {
		hosts.put(host.toLowerCase(), handler);
	}

	public void stop() {
		server.stop(0);
	}

	private HttpHandler route(HttpExchange ex) {
		String host = ex.getRequestHeaders().getFirst("Host");
		URI uri = ex.getRequestURI();
		if (uri.getHost() != null) {
			host = uri.getHost() + (uri.getPort() > 0 ? ":" + uri.getPort() : "");
		}
		if (host != null) {
			host = host.toLowerCase();
			HttpHandler h = hosts.get(host);
			if (h == null && host.indexOf(':') > 0) {
				h = hosts.get(host.substring(0, host.indexOf(':')));
			}
			if (h != null) {
				return h;
			}
		}
		return api;
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
		StandInServer s = start(port);
		System.out.println("stand-in server on 127.0.0.1:" + s.port()
				+ " (run the app with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + s.port() + ")");
	}
}
