package com.google.firebase.messaging;

import com.google.firebase.StandInData;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in support for Firebase Cloud Messaging (not a Firebase API): the devices that the push
 * server stand-in can reach, by token, and the record of every message it was given. Each message
 * is also added as one JSON line to {@code <data folder>/messaging/messages.jsonl}.
 */
public final class PushDevices {
    /** A device that takes a message's data pairs. */
    public interface Device {
        void deliver(Map<String, String> data);
    }

    /** One message the server was given, and whether a device with its token took it. */
    public static final class Message {
        public final String to;
        public final Map<String, String> data;
        public final boolean delivered;

        Message(String to, Map<String, String> data, boolean delivered) {
            this.to = to;
            this.data = data;
            this.delivered = delivered;
        }
    }

    private static final Map<String, Device> DEVICES = new HashMap<>();
    private static final List<Message> MESSAGES = new ArrayList<>();

    private PushDevices() {
    }

    public static synchronized void register(String token, Device device) {
        DEVICES.put(token, device);
    }

    /** Hands data to the device registered under token; false when there is none. */
    public static boolean send(String to, Map<String, String> data) {
        Device device;
        synchronized (PushDevices.class) {
            device = to == null ? null : DEVICES.get(to);
            Message message = new Message(to, data, device != null);
            MESSAGES.add(message);
            log(message);
            PushDevices.class.notifyAll();
        }
        if (device != null) {
            device.deliver(data);
        }
        return device != null;
    }

    /** The messages given to the server in this process, oldest first. */
    public static synchronized List<Message> messages() {
        return new ArrayList<>(MESSAGES);
    }

    /** Waits up to millis until at least count messages have come in; true if they have. */
    public static synchronized boolean awaitMessages(int count, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (MESSAGES.size() < count) {
            long left = end - System.currentTimeMillis();
            if (left <= 0) {
                return false;
            }
            PushDevices.class.wait(left);
        }
        return true;
    }

    private static void log(Message message) {
        Map<String, Object> line = new LinkedHashMap<>();
        line.put("time", System.currentTimeMillis());
        line.put("to", message.to);
        line.put("delivered", message.delivered);
        line.put("data", message.data);
        File file = new File(StandInData.folder("messaging"), "messages.jsonl");
        try (Writer out = new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8)) {
            out.write(new Gson().toJson(line) + "\n");
        } catch (IOException e) {
            System.err.println("Push stand-in: cannot write " + file + ": " + e);
        }
    }
}
