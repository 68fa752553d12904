// Stand-in for the app's CDN and remote-config host.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CdnServer {
	private static HttpServer server;
	private static ExecutorService executor;

	public static synchronized String start() {
		if (server == null) {
			int port = Integer.getInteger("cdn.port", 8765);
			Path root = Paths.get(System.getProperty("cdn.root", "stubs/cdn")).toAbsolutePath().normalize();
			executor = Executors.newFixedThreadPool(4, r -> {
				Thread t = new Thread(r, "cdn-stand-in");
				t.setDaemon(true);
				return t;
			});
			try {
				server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
				server.createContext("/", exchange -> serve(exchange, root));
				server.setExecutor(executor);
				// HttpServer's dispatcher thread is a daemon only if started from a daemon thread.
				Thread starter = new Thread(server::start);
				starter.setDaemon(true);
				starter.start();
				starter.join();
			} catch (IOException | InterruptedException e) {
				executor.shutdownNow();
				server = null;
				throw new RuntimeException("cannot start stand-in CDN on port " + port, e);
			}
		}
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			executor.shutdownNow();
			server = null;
		}
	}

	private static void serve(HttpExchange exchange, Path root) throws IOException {
		try (exchange) {
			Path file = null;
			try {
				file = root.resolve(exchange.getRequestURI().getPath().replaceFirst("^/+", "")).normalize();
			} catch (InvalidPathException e) {
			}
			if (file == null || !file.startsWith(root) || !Files.isRegularFile(file)) {
				exchange.sendResponseHeaders(404, -1);
				return;
			}
			byte[] body = Files.readAllBytes(file);
			String name = file.getFileName().toString();
			String type = name.endsWith(".js") ? "application/json"
					: name.endsWith(".jpg") ? "image/jpeg" : "application/octet-stream";
			exchange.getResponseHeaders().set("Content-Type", type);
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		}
	}

	public static void main(String[] args) throws InterruptedException {
		System.out.println(start());
		Thread.currentThread().join();
	}
}
