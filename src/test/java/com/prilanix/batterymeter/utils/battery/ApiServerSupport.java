package com.prilanix.batterymeter.utils.battery;

import com.prilanix.batterymeter.utils.ApiBaseUrl;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import replacement.ReplacementApiServer;

/** Starts the replacement server on a loopback port, points the app's base-address setting at it, and posts to it. */
final class ApiServerSupport {
    static ReplacementApiServer start(int reportsPerLevel) throws Exception {
        ReplacementApiServer server = new ReplacementApiServer(0, reportsPerLevel).start();
        System.setProperty(ApiBaseUrl.PROPERTY, server.base());
        return server;
    }

    static void stop(ReplacementApiServer server) {
        // A detection loop the app start launched (no profile on this server) ends with it.
        if (RemoteProfileApplier.store != null) RemoteProfileApplier.store.cancel(null);
        System.clearProperty(ApiBaseUrl.PROPERTY);
        server.stop();
    }

    static void post(ReplacementApiServer server, String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.base() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        c.getResponseCode();
    }

    static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) Thread.sleep(100);
    }
}
