package com.google.firebase.messaging;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for Firebase Cloud Messaging's send endpoint (POST {@code <base>/fcm/send} with a JSON
 * body {@code {"to": token, "data": {...}}}), written for this project: a small HTTP server on
 * 127.0.0.1 that hands each message to the device registered under its token (PushDevices), as
 * the real service would deliver it to a phone. The system property {@code helpline.push.url} is
 * the base URL: when it is unset the server takes a free port and sets it to
 * {@code http://127.0.0.1:<port>/}; when it names 127.0.0.1 or localhost with a port, the server
 * listens there; any other URL means no local server.
 */
public final class FcmServer {
    public static final String PROPERTY = "helpline.push.url";
    private static ServerSocket socket;

    private FcmServer() {
    }

    /** Starts the server once per process; returns its base URL, or null when none is wanted. */
    public static synchronized String start() {
        if (socket != null) {
            return System.getProperty(PROPERTY);
        }
        String url = System.getProperty(PROPERTY);
        int port = 0;
        if (url != null) {
            URI uri = URI.create(url);
            String host = uri.getHost();
            if (!("127.0.0.1".equals(host) || "localhost".equals(host)) || uri.getPort() <= 0) {
                return null;
            }
            port = uri.getPort();
        }
        try {
            socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        } catch (IOException e) {
            throw new IllegalStateException("Push stand-in cannot listen on 127.0.0.1:" + port, e);
        }
        if (url == null) {
            System.setProperty(PROPERTY, "http://127.0.0.1:" + socket.getLocalPort() + "/");
        }
        Thread accept = new Thread(new Runnable() {
            @Override
            public void run() {
                serve(socket);
            }
        }, "fcm-stand-in");
        accept.setDaemon(true);
        accept.start();
        return System.getProperty(PROPERTY);
    }

    private static void serve(ServerSocket server) {
        while (!server.isClosed()) {
            try (Socket client = server.accept()) {
                handle(client);
            } catch (IOException | RuntimeException e) {
                if (!server.isClosed()) {
                    System.err.println("Push stand-in: " + e);
                }
            }
        }
    }

    /** One request per connection: the request line, headers, a Content-Length body. */
    private static void handle(Socket client) throws IOException {
        InputStream in = new BufferedInputStream(client.getInputStream());
        String requestLine = line(in);
        int length = 0;
        // Any Authorization header is ignored here, while the real send endpoint answers 401
        // without a valid server key.
        for (String header = line(in); !header.isEmpty(); header = line(in)) {
            int colon = header.indexOf(':');
            if (colon > 0 && header.substring(0, colon).trim().equalsIgnoreCase("Content-Length")) {
                length = Integer.parseInt(header.substring(colon + 1).trim());
            }
        }
        byte[] body = new byte[length];
        for (int read = 0; read < length; ) {
            int n = in.read(body, read, length - read);
            if (n < 0) {
                throw new IOException("Body cut short");
            }
            read += n;
        }
        String[] parts = requestLine.split(" ");
        if (parts.length < 2 || !parts[0].equals("POST") || !parts[1].endsWith("/fcm/send")) {
            reply(client, "404 Not Found", "{\"error\":\"only POST /fcm/send is served here\"}");
            return;
        }
        JsonObject request;
        try {
            request = new JsonParser().parse(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            reply(client, "400 Bad Request", "{\"error\":\"body is not a JSON object\"}");
            return;
        }
        // Only a single "to" token is read here; the real endpoint's registration_ids list and
        // notification payload are ignored.
        String to = request.has("to") && request.get("to").isJsonPrimitive()
                ? request.get("to").getAsString() : null;
        Map<String, String> data = new LinkedHashMap<>();
        if (request.has("data") && request.get("data").isJsonObject()) {
            for (Map.Entry<String, JsonElement> pair : request.getAsJsonObject("data").entrySet()) {
                JsonElement value = pair.getValue();
                if (!value.isJsonNull()) {
                    data.put(pair.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
                }
            }
        }
        boolean delivered = PushDevices.send(to, data);
        long id = System.nanoTime();
        reply(client, "200 OK", String.format(Locale.ROOT,
                "{\"multicast_id\":%d,\"success\":%d,\"failure\":%d,\"results\":[%s]}",
                id, delivered ? 1 : 0, delivered ? 0 : 1,
                delivered ? "{\"message_id\":\"0:" + id + "\"}" : "{\"error\":\"NotRegistered\"}"));
    }

    private static String line(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int c = in.read(); c >= 0 && c != '\n'; c = in.read()) {
            if (c != '\r') {
                out.write(c);
            }
        }
        return new String(out.toByteArray(), StandardCharsets.ISO_8859_1);
    }

    private static void reply(Socket client, String status, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        OutputStream out = client.getOutputStream();
        out.write(("HTTP/1.1 " + status + "\r\nContent-Type: application/json; charset=UTF-8\r\n"
                + "Content-Length: " + body.length + "\r\nConnection: close\r\n\r\n")
                .getBytes(StandardCharsets.ISO_8859_1));
        out.write(body);
        out.flush();
    }
}
