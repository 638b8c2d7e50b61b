// Stand-in for the game's content server: serves the settings file and the encrypted question
// download on 127.0.0.1. Data files: stubs/server/settings_de.json and stubs/server/questions.json,
// read relative to the working directory (the repository root).
// Run: java stubs/server/contentserver/ContentServer.java 8080
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class ContentServer {

    private static final Path DATA = Path.of("stubs", "server");

    // the key and IV text of quiz.AesDecryptor
    private static final String KEY_TEXT = "REPLACE_WITH_KEY";
    private static final String IV_TEXT = "REPLACE_WITH_IV_";

    private static final Pattern TIMESTAMP = Pattern.compile("\"timestamp\"\\s*:\\s*\"([^\"]*)\"");

    private final HttpServer server;

    private ContentServer(HttpServer server) {
        this.server = server;
    }

    public static ContentServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        ContentServer contentServer = new ContentServer(server);
        server.createContext("/", contentServer::handle);
        server.start();
        return contentServer;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.equals("/settings/settings_de.json")) {
                String settings = Files.readString(DATA.resolve("settings_de.json"));
                send(exchange, 200, "application/json; charset=utf-8", settings.replace("@SERVER_URL@", baseUrl()));
            } else if (path.equals("/phpScripts/get_new_questions_v8.php")) {
                String since = timestamp(exchange.getRequestURI().getRawQuery());
                if (since == null) {
                    send(exchange, 400, "text/plain", "bad or missing ts");
                } else {
                    send(exchange, 200, "text/plain", encrypt(questionsSince(since)));
                }
            } else {
                send(exchange, 404, "text/plain", "not found");
            }
        } catch (Exception e) {
            send(exchange, 500, "text/plain", e.toString());
        }
    }

    /** The decoded ts parameter (URL-safe Base64), or null when it is missing or not Base64. */
    private static String timestamp(String query) {
        if (query == null) {
            return null;
        }
        for (String pair : query.split("&")) {
            if (pair.startsWith("ts=")) {
                try {
                    return new String(Base64.getUrlDecoder().decode(pair.substring(3)), StandardCharsets.UTF_8);
                } catch (IllegalArgumentException e) {
                    return null;
                }
            }
        }
        return null;
    }

    /** The questions of the data file (one JSON object a line) whose timestamp is newer than since. */
    private static String questionsSince(String since) throws IOException {
        StringBuilder json = new StringBuilder("{\"questions\":[");
        boolean first = true;
        for (String line : Files.readAllLines(DATA.resolve("questions.json"))) {
            line = line.trim();
            if (!line.startsWith("{\"id\"")) {
                continue;
            }
            Matcher matcher = TIMESTAMP.matcher(line);
            if (matcher.find() && matcher.group(1).compareTo(since) > 0) {
                if (!first) {
                    json.append(',');
                }
                json.append(line.endsWith(",") ? line.substring(0, line.length() - 1) : line);
                first = false;
            }
        }
        return json.append("]}").toString();
    }

    /** UTF-8, padded with spaces to whole blocks, AES/CBC/NoPadding, lowercase hex. */
    private static String encrypt(String text) throws Exception {
        byte[] clear = text.getBytes(StandardCharsets.UTF_8);
        byte[] padded = Arrays.copyOf(clear, (clear.length + 15) / 16 * 16);
        Arrays.fill(padded, clear.length, padded.length, (byte) ' ');
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY_TEXT.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(IV_TEXT.getBytes(StandardCharsets.UTF_8)));
        StringBuilder hex = new StringBuilder();
        for (byte b : cipher.doFinal(padded)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        ContentServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Content server: " + server.baseUrl());
        System.out.println("Settings: " + server.baseUrl() + "settings/settings_de.json");
    }
}
