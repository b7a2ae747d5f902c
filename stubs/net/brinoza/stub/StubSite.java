/*
 * Stub of the city mail web site, which can't be reached from here: a small HTTP server on 127.0.0.1
 * that answers requests sent to it as to an HTTP proxy ("GET http://host/path") with the file
 * <folder>/<host>/<path>, and 404 where there is none. Point the app at it with the JVM settings
 * http.proxyHost=127.0.0.1 and http.proxyPort=<port>.
 * Run: java stubs/net/brinoza/stub/StubSite.java stubs/site 8080
 */
package net.brinoza.stub;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class StubSite {

	/** Serves folder on 127.0.0.1:port (0: a free port, see getAddress()). */
	public static HttpServer start(String folder, int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> {
			URI uri = exchange.getRequestURI();
			Path file = Paths.get(folder, uri.getHost(), uri.getPath());
			if (!Files.isRegularFile(file)) {
				exchange.sendResponseHeaders(404, -1);
				exchange.close();
				return;
			}
			String name = file.toString();
			exchange.getResponseHeaders().set("Content-Type", name.endsWith(".xml") ? "text/xml"
					: name.endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream");
			byte[] body = Files.readAllBytes(file);
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		HttpServer server = start(args[0], Integer.parseInt(args[1]));
		System.out.println("serving " + args[0] + " as a proxy on 127.0.0.1:" + server.getAddress().getPort());
	}
}
