/*
 * Stand-in for the song-list server: serves /MobileTV/<name>.xml from src/main/assets over HTTP
 * on 127.0.0.1, at the port and path of the mobiletv.config.url setting (what MyConfig reads).
 */
package com.bw.mobiletv.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;

public final class SongListServer {

    private static final File ASSETS = new File("src/main/assets");
    private static HttpServer server;

    private SongListServer() {
    }

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        URL base = new URL(System.getProperty("mobiletv.config.url"));
        final String path = base.getPath();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", base.getPort()), 0);
        server.createContext(path, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String name = exchange.getRequestURI().getPath().substring(path.length());
                File file = new File(ASSETS, name);
                if (name.contains("/") || !name.endsWith(".xml") || !file.isFile()) {
                    exchange.sendResponseHeaders(404, -1);
                } else {
                    byte[] body = Files.readAllBytes(file.toPath());
                    exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
                    exchange.sendResponseHeaders(200, body.length);
                    OutputStream out = exchange.getResponseBody();
                    out.write(body);
                }
                exchange.close();
            }
        });
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }
}
