package com.valbeno.standin;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the portal's servers: http on 127.0.0.1:80, https on :443 and :8080.
 * Every request goes to the module handlers in turn; the first reply wins.
 */
public final class StandInServer {
	/** One line per module. */
	static final Handler[] HANDLERS = {
			new CoreHandler(),
			new CoreWebHandler(),
			new DocOnlineHandler(),
			new PersonalCenterHandler(),
			new FindMedicineHandler(),
			new ConsultationHandler(),
			new SearchAroundHandler(),
			new YyghHandler(),
			new JkzcHandler(),
			new HealthMmsHandler(),
			new SmartQaHandler(),
			new HealthRecordHandler(),
			new JkzxHandler(),
			new EquipmentHandler(),
			new HealthListenHandler(),
			new YypcHandler(),
	};

	private static final String STARTED = "standin.started";

	private StandInServer() {
	}

	/** Starts the server once per JVM (also across Robolectric's class loaders); ports taken already are skipped. */
	public static synchronized void ensureStarted() {
		if (Boolean.getBoolean(STARTED)) {
			return;
		}
		ExecutorService pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "standin");
			t.setDaemon(true);
			return t;
		});
		InetAddress lo = InetAddress.getLoopbackAddress();
		for (int port : new int[] { 80 }) {
			try {
				ServerSocket front = new ServerSocket(port, 50, lo);
				HttpServer http = HttpServer.create(new InetSocketAddress(lo, 0), 0);
				serve(http, pool);
				pool.execute(() -> accept(front, http.getAddress(), pool));
			} catch (IOException e) {
				// port taken: already running
			}
		}
		String keystore = System.getProperty("standin.keystore");
		if (keystore != null && new java.io.File(keystore).isFile()) {
			for (int port : new int[] { 443, 8080 }) {
				try {
					ServerSocket front = tls(keystore).getServerSocketFactory().createServerSocket(port, 50, lo);
					HttpServer http = HttpServer.create(new InetSocketAddress(lo, 0), 0);
					serve(http, pool);
					pool.execute(() -> accept(front, http.getAddress(), pool));
				} catch (IOException e) {
					// port taken: already running
				} catch (Exception e) {
					throw new IllegalStateException("standin keystore " + keystore, e);
				}
			}
		}
		System.setProperty(STARTED, "true");
	}

	private static SSLContext tls(String keystore) throws Exception {
		char[] pass = "standin".toCharArray();
		KeyStore ks = KeyStore.getInstance("JKS");
		try (InputStream in = new FileInputStream(keystore)) {
			ks.load(in, pass);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, pass);
		SSLContext ctx = SSLContext.getInstance("TLS");
		ctx.init(kmf.getKeyManagers(), null, null);
		return ctx;
	}

	private static void serve(HttpServer server, ExecutorService pool) {
		server.createContext("/", StandInServer::exchange);
		server.setExecutor(pool);
		server.start();
	}

	/*
	 * The app posts pictures to URLs with raw JSON in the query (action={"UID":7,...}); the real server takes such
	 * request lines, HttpServer answers "Bad request line". So on each port (TLS ended on :443 and :8080) a front percent-encodes what a URI
	 * rejects in a connection's first request line and pipes the connection to the HttpServer on a loopback port;
	 * the replies say "Connection: close", so no second request comes on a connection.
	 */
	private static void accept(ServerSocket front, InetSocketAddress to, ExecutorService pool) {
		while (true) {
			try {
				Socket c = front.accept();
				pool.execute(() -> relay(c, to, pool));
			} catch (IOException e) {
				return;
			}
		}
	}

	private static void relay(Socket c, InetSocketAddress to, ExecutorService pool) {
		try (Socket client = c; Socket s = new Socket(to.getAddress(), to.getPort())) {
			InputStream in = client.getInputStream();
			StringBuilder line = new StringBuilder();
			for (int b; (b = in.read()) != -1 && b != '\n';) {
				line.append((char) b);
			}
			int a = line.indexOf(" "), z = line.lastIndexOf(" HTTP/");
			for (int i = z - 1; a > 0 && i > a; i--) {
				char ch = line.charAt(i);
				boolean escaped = ch == '%' && i + 2 < z && Character.digit(line.charAt(i + 1), 16) >= 0 && Character.digit(line.charAt(i + 2), 16) >= 0;
				if (!escaped && !(ch < 128 && (Character.isLetterOrDigit(ch) || "-_.!~*'();/?:@&=+$,".indexOf(ch) >= 0))) {
					line.replace(i, i + 1, String.format("%%%02X", (int) ch));
				}
			}
			OutputStream out = s.getOutputStream();
			out.write((line + "\n").getBytes(StandardCharsets.ISO_8859_1));
			pool.execute(() -> {
				try {
					in.transferTo(out);
					s.shutdownOutput();
				} catch (IOException e) {
					// closed by the other side
				}
			});
			s.getInputStream().transferTo(client.getOutputStream());
		} catch (IOException e) {
			// the client went away
		}
	}

	private static void exchange(HttpExchange ex) throws IOException {
		Reply reply;
		try {
			byte[] body;
			try (InputStream in = ex.getRequestBody()) {
				body = in.readAllBytes();
			}
			reply = dispatch(new Request(ex, body));
		} catch (Throwable e) {
			e.printStackTrace();
			reply = new Reply(500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
		ex.getResponseHeaders().set("Content-Type", reply.type);
		ex.getResponseHeaders().set("Connection", "close");
		ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(reply.body);
		}
	}

	static Reply dispatch(Request r) throws Exception {
		for (Handler h : HANDLERS) {
			Reply reply = h.handle(r);
			if (reply != null) {
				return reply;
			}
		}
		return Reply.error("unknown function");
	}

	/** Runs the stand-in by hand until killed. */
	public static void main(String[] args) throws InterruptedException {
		ensureStarted();
		System.out.println("standin: listening on 127.0.0.1:80" + (System.getProperty("standin.keystore") != null ? ", :443, :8080" : ""));
		Thread.currentThread().join();
	}
}
