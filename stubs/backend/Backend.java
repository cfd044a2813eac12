/*
 * Stand-in for the app's backend, which can't be had here. A small working server on this machine:
 * HTTPS on 127.0.0.1:443 for backend.example, mobileapp.app-host.example, app.stationhub.example and
 * www.demo-host.example (stubs/hosts points those names here, and the certificate made at build time
 * is both its key and the app's trust store). Users, tokens, devices and demo registrations are kept
 * in memory from the requests; notifications and shows are read from stubs/data.json (or the file
 * named by -Dstub.data), images from stubs/napster/.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Backend {
    public static final Map<String, Map<String, String>> users = new ConcurrentHashMap<>();
    public static final Set<String> devices = ConcurrentHashMap.newKeySet();
    public static final Set<String> registered = ConcurrentHashMap.newKeySet();
    public static List<Map<String, String>> notifications, shows;
    private static final Gson gson = new Gson();
    private static boolean started;

    public static synchronized void start() throws Exception {
        if (started) return;
        Map<String, List<Map<String, String>>> data = gson.fromJson(
                new String(Files.readAllBytes(Paths.get(System.getProperty("stub.data", "stubs/data.json"))), StandardCharsets.UTF_8),
                new TypeToken<Map<String, List<Map<String, String>>>>() {}.getType());
        notifications = new CopyOnWriteArrayList<>(data.get("notifications"));
        shows = new CopyOnWriteArrayList<>(data.get("shows"));

        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509");
        keys.init(KeyStore.getInstance(new File(System.getProperty("javax.net.ssl.trustStore")), password), password);
        SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
        ssl.init(keys.getKeyManagers(), null, null);
        // JSSE sets up its named groups once, on its first engine, and fails for good if Conscrypt
        // (which the Android test host puts first) answers for them: make that first engine without it.
        Provider conscrypt = Security.getProvider("Conscrypt");
        Security.removeProvider("Conscrypt");
        ssl.createSSLEngine();
        if (conscrypt != null) Security.insertProviderAt(conscrypt, 1);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", Backend::handle);
        https.start();
        started = true;
    }

    static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        if (path.startsWith("/napster/")) {
            File image = new File("stubs/napster", new File(path).getName());
            body = image.isFile() ? Files.readAllBytes(image.toPath()) : null;
            exchange.getResponseHeaders().set("Content-Type", "image/png");
        } else {
            Map<String, String> in = gson.fromJson(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8),
                    new TypeToken<Map<String, String>>() {}.getType());
            Map<String, Object> reply = answer(path, in == null ? new HashMap<>() : in, exchange.getRequestHeaders().getFirst("Authorization"));
            body = reply == null ? null : gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
        }
        exchange.close();
    }

    static Map<String, Object> answer(String path, Map<String, String> in, String authorization) {
        String email = in.get("email");
        Map<String, String> user = email == null ? null : users.get(email);
        switch (path) {
            case "/api/v1/signup":
                if (email == null || user != null) return reply("failure", "This email is already registered");
                user = new HashMap<>(in);
                user.put("token", UUID.randomUUID().toString());
                users.put(email, user);
                return reply("success", "Registered", "auth_token", user.get("token"));
            case "/api/v1/login":
                if (user == null || !user.get("password").equals(in.get("password"))) return reply("failure", "Wrong email or password");
                return reply("success", "Logged in", "auth_token", user.get("token"));
            case "/api/v1/password/create":
                return user == null ? reply("failure", "Email not found") : reply("success", "Reset link sent");
            case "/api/v1/password/update":
                for (Map<String, String> known : users.values()) {
                    if (("Bearer " + known.get("token")).equals(authorization)) {
                        known.put("password", in.get("password"));
                        return reply("success", "Password updated");
                    }
                }
                return reply("failure", "Invalid token");
            case "/api/v1/device/store":
                String token = in.get("token");
                if (token == null) return reply("failure", "Token is required");
                return devices.add(token) ? reply("success", "Token stored") : reply("failure", "Token already exists");
            case "/api/v1/notifications":
                return notifications.isEmpty() ? reply("failure", "Notifications not found") : reply("success", "Notifications", "data", notifications);
            case "/api/v1/pastshows":
                return reply("success", "Past shows", "data", shows);
            case "/d3/dev/appservice/api/uregister":
                if (email == null) return reply("failure", "Email is required");
                registered.add(email);
                return reply("success", "Registered");
        }
        return null;
    }

    private static Map<String, Object> reply(String status, String message, Object... more) {
        Map<String, Object> reply = new HashMap<>();
        reply.put("status", status);
        reply.put("message", message);
        for (int i = 0; i < more.length; i += 2) reply.put((String) more[i], more[i + 1]);
        return reply;
    }
}
