// Stand-in for WeChat's OAuth server https://api.weixin.qq.com/sns/...: signs in the one WeChat user of this machine (openid "wx-standin-user"), reached over HTTPS through the JVM's https.proxyHost.
package com.draritra.mender.standin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * The app's URLs stay as written: startAsHttpsProxy() makes a certificate for api.weixin.qq.com
 * (the JDK's keytool), serves the OAuth calls over HTTPS, takes this JVM's https:// traffic as
 * its proxy (CONNECT) and makes this JVM trust that certificate. A code is good once; its tokens
 * stay good.
 */
public class WeChatOAuth implements HttpHandler {
	static final String HOST = "api.weixin.qq.com";
	private static final String PASSWORD = "standin";
	private final Map<String, Boolean> usedCodes = new HashMap<String, Boolean>();
	private HttpsServer server;
	private ServerSocket proxy;
	private int tokens;
	private SSLSocketFactory previousFactory;

	public static WeChatOAuth startAsHttpsProxy() throws Exception {
		WeChatOAuth oauth = new WeChatOAuth();
		SSLContext ssl = oauth.sslContext();
		oauth.server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		oauth.server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		oauth.server.createContext("/", oauth);
		oauth.server.setExecutor(Executors.newCachedThreadPool());
		oauth.server.start();
		oauth.proxy = new ServerSocket(0, 50, java.net.InetAddress.getByName("127.0.0.1"));
		oauth.relay();
		oauth.previousFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
		HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", String.valueOf(oauth.proxy.getLocalPort()));
		return oauth;
	}

	/** Stops, and gives this JVM's https:// traffic back its own route and trust. */
	public void stop() throws IOException {
		System.clearProperty("https.proxyHost");
		System.clearProperty("https.proxyPort");
		HttpsURLConnection.setDefaultSSLSocketFactory(previousFactory);
		proxy.close();
		server.stop(0);
	}

	/** A key and self-signed certificate for HOST, trusted by this JVM's HTTPS clients. */
	private SSLContext sslContext() throws Exception {
		File dir = Files.createTempDirectory("wechat-oauth").toFile();
		File store = new File(dir, "oauth.p12");
		Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
				"-genkeypair", "-alias", "oauth", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2",
				"-dname", "CN=" + HOST, "-ext", "SAN=dns:" + HOST, "-storetype", "PKCS12",
				"-keystore", store.getPath(), "-storepass", PASSWORD, "-keypass", PASSWORD)
				.redirectErrorStream(true).start();
		readAll(keytool.getInputStream());
		if (keytool.waitFor() != 0) {
			throw new IOException("keytool failed");
		}
		KeyStore keys = KeyStore.getInstance("PKCS12");
		FileInputStream in = new FileInputStream(store);
		try {
			keys.load(in, PASSWORD.toCharArray());
		} finally {
			in.close();
		}
		store.delete();
		dir.delete();
		KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
		kmf.init(keys, PASSWORD.toCharArray());
		TrustManagerFactory tmf = TrustManagerFactory.getInstance("PKIX", "SunJSSE");
		tmf.init(keys);
		SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
		ssl.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
		return ssl;
	}

	/** Answers CONNECT to HOST:443 by joining the client to the HTTPS server. */
	private void relay() {
		Thread accept = new Thread(new Runnable() {
			@Override
			public void run() {
				while (!proxy.isClosed()) {
					try {
						final Socket client = proxy.accept();
						new Thread(new Runnable() {
							@Override
							public void run() {
								tunnel(client);
							}
						}).start();
					} catch (IOException e) {
						return;
					}
				}
			}
		}, "wechat-oauth-proxy");
		accept.setDaemon(true);
		accept.start();
	}

	private void tunnel(Socket client) {
		try {
			InputStream in = client.getInputStream();
			String head = readHead(in);
			OutputStream out = client.getOutputStream();
			if (!head.startsWith("CONNECT " + HOST + ":443 ")) {
				out.write("HTTP/1.1 403 Forbidden\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
				client.close();
				return;
			}
			out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
			out.flush();
			Socket upstream = new Socket("127.0.0.1", server.getAddress().getPort());
			pipe(upstream.getInputStream(), out, client);
			pipe(in, upstream.getOutputStream(), upstream);
		} catch (IOException e) {
			close(client);
		}
	}

	private static void pipe(final InputStream from, final OutputStream to, final Socket closeAfter) {
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				byte[] buf = new byte[8192];
				int n;
				try {
					while ((n = from.read(buf)) > 0) {
						to.write(buf, 0, n);
						to.flush();
					}
				} catch (IOException e) {
					// the other side closed
				}
				close(closeAfter);
			}
		});
		t.setDaemon(true);
		t.start();
	}

	private static void close(Socket s) {
		try {
			s.close();
		} catch (IOException e) {
			// already closed
		}
	}

	private static String readHead(InputStream in) throws IOException {
		ByteArrayOutputStream head = new ByteArrayOutputStream();
		int c;
		while ((c = in.read()) != -1) {
			head.write(c);
			byte[] b = head.toByteArray();
			int n = b.length;
			if (n >= 4 && b[n - 4] == '\r' && b[n - 3] == '\n' && b[n - 2] == '\r' && b[n - 1] == '\n') {
				break;
			}
		}
		return new String(head.toByteArray(), StandardCharsets.US_ASCII);
	}

	private static void readAll(InputStream in) throws IOException {
		byte[] buf = new byte[4096];
		while (in.read(buf) > 0) {
			// keytool's messages are not needed
		}
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Map<String, String> q = query(ex.getRequestURI().getRawQuery());
		JsonObject reply;
		synchronized (this) {
			if (path.equals("/sns/oauth2/access_token")) {
				String code = q.get("code");
				// Only code and appid are checked here; WeChat's access_token call also requires
				// the app's secret and grant_type=authorization_code, and refuses a code older
				// than five minutes, where this stub takes an unused code of any age.
				if (code == null || q.get("appid") == null || usedCodes.containsKey(code)) {
					reply = error(40029, "invalid code");
				} else {
					usedCodes.put(code, true);
					reply = tokens();
				}
			} else if (path.equals("/sns/oauth2/refresh_token")) {
				String refresh = q.get("refresh_token");
				// Any refresh_token with this prefix is accepted here. WeChat also requires appid
				// and grant_type=refresh_token, and refuses unknown refresh tokens.
				reply = refresh == null || !refresh.startsWith("wx-standin-refresh-") ? error(40030, "invalid refresh_token") : tokens();
			} else {
				// WeChat answers /sns/userinfo and /sns/auth, but this stub gives an error for
				// them.
				reply = error(40001, "unknown api");
			}
		}
		Api.send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
	}

	private JsonObject tokens() {
		tokens++;
		JsonObject reply = new JsonObject();
		reply.addProperty("access_token", "wx-standin-access-" + tokens);
		reply.addProperty("expires_in", 7200);
		reply.addProperty("refresh_token", "wx-standin-refresh-" + tokens);
		reply.addProperty("openid", "wx-standin-user");
		reply.addProperty("scope", "snsapi_userinfo");
		return reply;
	}

	private static JsonObject error(int code, String message) {
		JsonObject reply = new JsonObject();
		reply.addProperty("errcode", code);
		reply.addProperty("errmsg", message);
		return reply;
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<String, String>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					q.put(pair.substring(0, eq), pair.substring(eq + 1));
				}
			}
		}
		return q;
	}
}
