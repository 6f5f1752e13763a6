// Stand-in for the app's servers (legacy API, mobile API, ArcGIS geocoder, Places autocomplete), for tests and the start
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * HTTP side: binds 127.0.0.1, parses query, form, multipart and JSON bodies, and routes each path
 * prefix to its API family. Handlers run one at a time against the shared {@link Store}.
 */
public final class StubServer {
    private final HttpServer http;
    private final ExecutorService executor;
    private final String url;
    private final Store store;
    private final LegacyApi legacy;
    private final MobileApi mobile;
    private final GeoApi geo;

    private StubServer(HttpServer http, ExecutorService executor) {
        this.http = http;
        this.executor = executor;
        this.url = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        this.store = Store.load(url);
        this.legacy = new LegacyApi(store);
        this.mobile = new MobileApi(store);
        this.geo = new GeoApi(store);
    }

    public static StubServer start(int port) {
        try {
            // Binds only the loopback address, so unlike the public ArcGIS and Places services it
            // is reachable from the same machine alone; a port of 0 lets the system pick a free
            // one, and the constructor reads the bound port back to build the base URL.
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            ExecutorService executor = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            });
            StubServer server = new StubServer(http, executor);
            http.createContext("/", server::handle);
            http.setExecutor(executor);
            http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String url() {
        return url;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(server.url());
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Call call = Call.read(exchange);
            synchronized (store) {
                reply = route(call);
            }
        } catch (RuntimeException e) {
            JsonObject body = new JsonObject();
            body.add("status", status(false, 500, e.toString()));
            reply = Reply.json(500, body);
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        if ("HEAD".equals(exchange.getRequestMethod())) {
            exchange.sendResponseHeaders(reply.code, -1);
        } else {
            exchange.sendResponseHeaders(reply.code, reply.body.length == 0 ? -1 : reply.body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply.body);
            }
        }
        exchange.close();
    }

    private Reply route(Call call) {
        String path = call.path;
        if (path.startsWith("/api/2.1/")) {
            JsonObject payload;
            try {
                payload = legacy.handle(path.substring("/api/2.1/".length()), call);
                payload.add("status", status(true, 200, ""));
            } catch (ApiError e) {
                payload = new JsonObject();
                payload.add("status", status(false, e.code, e.getMessage()));
            }
            // Status first, as the real envelope has it.
            JsonObject ordered = new JsonObject();
            ordered.add("status", payload.remove("status"));
            for (Map.Entry<String, JsonElement> entry : payload.entrySet()) {
                ordered.add(entry.getKey(), entry.getValue());
            }
            JsonObject envelope = new JsonObject();
            envelope.add("response", ordered);
            return Reply.json(200, envelope);
        }
        if (path.startsWith("/mobile/")) {
            try {
                return mobile.handle(path.substring("/mobile/".length()), call);
            } catch (ApiError e) {
                JsonObject body = new JsonObject();
                body.add("status", status(false, e.code, e.getMessage()));
                body.add("response", null);
                return Reply.json(e.code, body);
            }
        }
        if (path.startsWith("/arcgis/")) {
            // Only the last path segment chooses the operation, so the service path before it is
            // ignored here, unlike the ArcGIS REST API, where that path names the service being
            // called.
            return Reply.json(200, geo.arcgis(path.substring(path.lastIndexOf('/') + 1), call));
        }
        if (path.startsWith("/maps/api/place/")) {
            return Reply.json(200, geo.places(path.substring("/maps/api/place/".length()), call));
        }
        JsonObject body = new JsonObject();
        body.add("status", status(false, 404, "No such endpoint: " + call.method + " " + path));
        return Reply.json(404, body);
    }

    static JsonObject status(boolean success, int code, String message) {
        JsonObject status = new JsonObject();
        status.addProperty("code", code);
        status.addProperty("code_message", success ? "OK" : codeMessage(code));
        status.addProperty("type", success ? "success" : "error");
        status.addProperty("message", message == null ? "" : message);
        return status;
    }

    private static String codeMessage(int code) {
        switch (code) {
            case 400: return "Bad Request";
            case 401: return "Unauthorized";
            case 403: return "Forbidden";
            case 404: return "Not Found";
            case 422: return "Unprocessable Entity";
            default: return "Error";
        }
    }

    /** A refusal: the legacy API answers it as an error status, the mobile API as an HTTP status. */
    static final class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static final class Reply {
        final int code;
        final String contentType;
        final byte[] body;

        Reply(int code, String contentType, byte[] body) {
            this.code = code;
            this.contentType = contentType;
            this.body = body;
        }

        static Reply json(int code, JsonElement json) {
            return new Reply(code, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /** One uploaded part of a multipart body. */
    static final class Part {
        String name;
        String filename;
        String contentType;
        byte[] data;
    }

    /** A parsed request: query and form values together in {@link #params}, a JSON body in {@link #json}. */
    static final class Call {
        String method;
        String path;
        final Map<String, List<String>> params = new LinkedHashMap<>();
        final Map<String, Part> parts = new LinkedHashMap<>();
        JsonElement json;
        String authorization;

        static Call read(HttpExchange exchange) throws IOException {
            Call call = new Call();
            call.method = exchange.getRequestMethod().toUpperCase(Locale.ROOT);
            call.path = exchange.getRequestURI().getRawPath();
            call.authorization = exchange.getRequestHeaders().getFirst("Authorization");
            parseForm(exchange.getRequestURI().getRawQuery(), call.params);
            byte[] body = readAll(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            type = type == null ? "" : type;
            String lower = type.toLowerCase(Locale.ROOT);
            if (lower.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), call.params);
            } else if (lower.startsWith("multipart/form-data")) {
                parseMultipart(body, type, call);
            } else if (lower.startsWith("application/json") && body.length > 0) {
                call.json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            }
            return call;
        }

        String get(String name) {
            List<String> values = params.get(name);
            return values == null || values.isEmpty() ? null : values.get(0);
        }

        List<String> all(String name) {
            List<String> values = params.get(name);
            return values == null ? Collections.<String>emptyList() : values;
        }

        boolean flag(String name) {
            String value = get(name);
            return "1".equals(value) || "true".equalsIgnoreCase(value);
        }

        Integer integer(String name) {
            String value = get(name);
            if (value == null || value.trim().isEmpty()) {
                return null;
            }
            try {
                return (int) Double.parseDouble(value.trim());
            } catch (NumberFormatException e) {
                throw new ApiError(400, "Invalid " + name);
            }
        }

        Double number(String name) {
            String value = get(name);
            if (value == null || value.trim().isEmpty() || "null".equals(value)) {
                return null;
            }
            try {
                return Double.parseDouble(value.trim());
            } catch (NumberFormatException e) {
                throw new ApiError(400, "Invalid " + name);
            }
        }

        private static void parseForm(String text, Map<String, List<String>> into) {
            if (text == null || text.isEmpty()) {
                return;
            }
            for (String pair : text.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String name = decode(eq < 0 ? pair : pair.substring(0, eq));
                String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
                into.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
            }
        }

        private static String decode(String s) {
            try {
                return URLDecoder.decode(s, "UTF-8");
            } catch (Exception e) {
                return s;
            }
        }

        private static void parseMultipart(byte[] body, String contentType, Call call) {
            String boundary = null;
            for (String piece : contentType.split(";")) {
                piece = piece.trim();
                if (piece.toLowerCase(Locale.ROOT).startsWith("boundary=")) {
                    boundary = piece.substring("boundary=".length()).replace("\"", "");
                }
            }
            if (boundary == null) {
                throw new ApiError(400, "Multipart body without boundary");
            }
            byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int start = indexOf(body, delimiter, 0);
            while (start >= 0) {
                int headersStart = start + delimiter.length;
                if (headersStart + 1 < body.length && body[headersStart] == '-' && body[headersStart + 1] == '-') {
                    break;
                }
                headersStart += 2;
                int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
                int next = indexOf(body, delimiter, headersStart);
                if (headersEnd < 0 || next < 0) {
                    break;
                }
                Part part = new Part();
                for (String line : new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8).split("\r\n")) {
                    String lowerLine = line.toLowerCase(Locale.ROOT);
                    if (lowerLine.startsWith("content-disposition:")) {
                        part.name = headerParam(line, "name");
                        part.filename = headerParam(line, "filename");
                    } else if (lowerLine.startsWith("content-type:")) {
                        part.contentType = line.substring("content-type:".length()).trim();
                    }
                }
                int dataStart = headersEnd + 4;
                int dataEnd = next - 2;
                part.data = new byte[Math.max(0, dataEnd - dataStart)];
                System.arraycopy(body, dataStart, part.data, 0, part.data.length);
                if (part.name != null) {
                    if (part.filename == null) {
                        call.params.computeIfAbsent(part.name, k -> new ArrayList<>())
                                .add(new String(part.data, StandardCharsets.UTF_8));
                    } else {
                        call.parts.put(part.name, part);
                    }
                }
                start = next;
            }
        }

        private static String headerParam(String line, String name) {
            for (String piece : line.split(";")) {
                piece = piece.trim();
                if (piece.startsWith(name + "=")) {
                    return piece.substring(name.length() + 1).replace("\"", "");
                }
            }
            return null;
        }

        private static int indexOf(byte[] data, byte[] pattern, int from) {
            outer:
            for (int i = from; i <= data.length - pattern.length; i++) {
                for (int j = 0; j < pattern.length; j++) {
                    if (data[i + j] != pattern[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
