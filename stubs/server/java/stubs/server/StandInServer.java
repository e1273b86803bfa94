/*
 * Stand-in for the app's servers (the API host behind RuntimeConfig.HostUrls, the passport's
 * sign-in service and the payment server), which cannot be reached from here. It listens on 127.0.0.1 only, answers each
 * endpoint the app calls from the request and its own state in the servers' envelope
 * {"status":{"code","msg"},"data":..}, serves the files put in files() under download/ and
 * plain PNGs of any size under image/, and records every request it receives.
 */
package stubs.server;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public final class StandInServer {
    /** One request as the server saw it: query and form fields together in params. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params;
        public final Map<String, List<String>> headers;

        Request(String method, String path, Map<String, String> params, Map<String, List<String>> headers) {
            this.method = method;
            this.path = path;
            this.params = params;
            this.headers = headers;
        }

        public String header(String name) {
            List<String> values = headers.get(name);
            return values == null || values.isEmpty() ? null : values.get(0);
        }
    }

    /** Answers one endpoint with the envelope's data, or throws ApiError for a failed status. */
    public interface Endpoint {
        Object answer(Request request) throws ApiError;
    }

    /** A refusal the server reports in the envelope's status. */
    public static final class ApiError extends Exception {
        final int code;

        public ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private final HttpServer http;
    private final Map<String, Endpoint> endpoints = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final List<Request> received = Collections.synchronizedList(new ArrayList<Request>());
    public final Passport passport = new Passport();
    public final AppConfig config = new AppConfig();
    public final Billing billing = new Billing();

    private StandInServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        passport.register(this);
        config.register(this);
        billing.register(this);
    }

    /** The server last started and not stopped, for a host that starts the app to point it at. */
    public static volatile StandInServer current;

    /** Starts on the port given, or on a free one for 0. */
    public static StandInServer start(int port) throws IOException {
        StandInServer server = new StandInServer(port);
        server.http.start();
        current = server;
        return server;
    }

    public void stop() {
        http.stop(0);
        if (current == this) {
            current = null;
        }
    }

    /** The base URL, such as http://127.0.0.1:40123/ */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** The API host that the app's server URLs are built on. */
    public String apiUrl() {
        return url() + "app/";
    }

    /** The app's hosts, each pointed at this server, for NetHelper.setProxy. */
    public Map<String, Object> proxy() {
        Map<String, Object> proxy = new LinkedHashMap<>();
        proxy.put("https://sapi.content-service.example/app/", apiUrl());
        proxy.put("https://config.example/", url() + "config/");
        proxy.put("https://app.learning.example/naapi/", url() + "naapi/");
        return proxy;
    }

    public void route(String method, String path, Endpoint endpoint) {
        endpoints.put(method + " " + path, endpoint);
    }

    /** Files served under download/. */
    public Map<String, byte[]> files() {
        return files;
    }

    public List<Request> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            byte[] body = readAll(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
            Request request = new Request(exchange.getRequestMethod(), path, params, exchange.getRequestHeaders());
            received.add(request);

            if (path.startsWith("/download/") && "GET".equals(request.method)) {
                byte[] file = files.get(path.substring("/download/".length()));
                if (file == null) {
                    send(exchange, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, "application/octet-stream", file);
                }
                return;
            }
            if (path.matches("/image/\\d+x\\d+\\.png")) {
                send(exchange, 200, "image/png", image(path, params.get("color")));
                return;
            }
            Endpoint endpoint = endpoints.get(request.method + " " + path);
            if (endpoint == null) {
                send(exchange, 404, "text/plain", ("no endpoint " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            JSONObject status = new JSONObject();
            JSONObject envelope = new JSONObject();
            try {
                envelope.put("data", endpoint.answer(request));
                status.put("code", 0);
                status.put("msg", "ok");
            } catch (ApiError e) {
                status.put("code", e.code);
                status.put("msg", e.getMessage());
            }
            envelope.put("status", status);
            send(exchange, 200, "application/json; charset=utf-8",
                    envelope.toJSONString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A PNG of the size the path names (/image/64x48.png), filled with ?color=RRGGBB (default grey). */
    private static byte[] image(String path, String color) throws IOException {
        String[] size = path.substring("/image/".length(), path.length() - ".png".length()).split("x");
        BufferedImage image = new BufferedImage(Integer.parseInt(size[0]), Integer.parseInt(size[1]),
                BufferedImage.TYPE_INT_ARGB);
        int argb = 0xFF000000 | Integer.parseInt(color == null ? "808080" : color, 16);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, argb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static void parseForm(String form, Map<String, String> into) throws UnsupportedEncodingException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int len;
        while ((len = in.read(buf)) != -1) {
            out.write(buf, 0, len);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Runs the stand-in until the process is stopped: the port is the first argument (default 8090). */
    public static void main(String[] args) throws IOException {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("stand-in server at " + server.url());
    }
}
