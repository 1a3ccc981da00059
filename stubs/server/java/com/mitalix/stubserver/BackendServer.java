// Stand-in for the app's own REST server (which can't be had here): starts the HTTP server that answers /api/v1/ and /api/v2/.
package com.mitalix.stubserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Path;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The backend stand-in: {@code start(0)} runs it on a free port of 127.0.0.1. The app is pointed at it through the
 * JVM system properties {@code kym.urlPrefix} = {@link #urlPrefix()} and {@code kym.urlPrefixV2} = {@link #urlPrefixV2()}.
 * Settings (system properties): {@code kym.server.data} (seed data folder, default stubs/server/data),
 * {@code kym.server.minVersionCode} (lowest supported app version code, default 0),
 * {@code kym.server.accessTokenSeconds} (access token lifetime, default 3600),
 * {@code kym.server.refreshTokenSeconds} (refresh token lifetime, default 30 days), {@code kym.server.log} (print requests).
 */
public final class BackendServer {

    private final HttpServer http;
    private final ExecutorService executor;
    private final Store store;

    private BackendServer(HttpServer http, ExecutorService executor, Store store) {
        this.http = http;
        this.executor = executor;
        this.store = store;
    }

    public static BackendServer start(int port) {
        try {
            Path data = Path.of(System.getProperty("kym.server.data", "stubs/server/data"));
            Store store = new Store(data);
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            Router router = new Router(store);
            AccountRoutes.register(router);
            OnboardingRoutes.register(router);
            HomeRoutes.register(router);
            HealthRoutes.register(router);
            FoodRoutes.register(router);
            PlanRoutes.register(router);
            http.createContext("/", router);
            ExecutorService executor = Executors.newFixedThreadPool(4);
            http.setExecutor(executor);
            http.start();
            BackendServer server = new BackendServer(http, executor, store);
            store.setUrlPrefix(server.urlPrefix());
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String urlPrefix() {
        return "http://127.0.0.1:" + port() + "/api/v1/";
    }

    public String urlPrefixV2() {
        return "http://127.0.0.1:" + port() + "/api/v2/";
    }

    public Store store() {
        return store;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** Runs the stand-in alone: {@code java ... com.mitalix.stubserver.BackendServer [port]}. */
    public static void main(String[] args) {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("[stub-server] listening: kym.urlPrefix=" + server.urlPrefix() + " kym.urlPrefixV2=" + server.urlPrefixV2());
    }
}
