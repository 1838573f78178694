/*
 * Stand-in for the app maker's push server, which can't be had here. Each server (one per address,
 * as the app names it: AppConfig.serverAddress + AppConfig.pushPath) keeps its state in memory: the
 * clients connected to it by their phone's device id, the topics (device serial numbers) each client
 * subscribed, the messages published on a topic while a subscriber was away, and each device's push
 * configuration. It delivers what it is given: a message published on a topic goes as it is to each
 * connected subscriber, and to the others, as offline, when they connect again.
 */
package com.beldevo.standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PushServer {
    /** A request the server refused: its code and message. */
    public static class Refused extends RuntimeException {
        public static final int NO_DEVICE = 404;
        public final int code;

        public Refused(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A connected client: hears each message delivered to it. */
    public interface Client {
        void onMessage(String message, boolean offline);
    }

    private static final Map<String, PushServer> servers = new HashMap<>();
    private final Map<String, Client> connected = new HashMap<>();
    private final Map<String, Set<String>> topics = new HashMap<>();
    private final Map<String, List<String>> waiting = new HashMap<>();
    private final Map<String, String> configs = new HashMap<>();

    /** The server at this address. */
    public static synchronized PushServer at(String address) {
        PushServer server = servers.get(address);
        if (server == null) {
            server = new PushServer();
            servers.put(address, server);
        }
        return server;
    }

    /** Connects a client by its device id (refused without one) and delivers what waited for it. */
    public boolean connect(String clientId, Client client) {
        if (clientId == null || clientId.isEmpty()) {
            return false;
        }
        List<String> offline;
        synchronized (this) {
            connected.put(clientId, client);
            offline = waiting.remove(clientId);
        }
        if (offline != null) {
            for (String message : offline) {
                client.onMessage(message, true);
            }
        }
        return true;
    }

    public synchronized void disconnect(String clientId) {
        connected.remove(clientId);
    }

    public synchronized boolean isConnected(String clientId) {
        return connected.containsKey(clientId);
    }

    public synchronized void subscribe(String clientId, String topic) {
        Set<String> set = topics.get(clientId);
        if (set == null) {
            set = new LinkedHashSet<>();
            topics.put(clientId, set);
        }
        set.add(topic);
    }

    public synchronized void unsubscribe(String clientId, String topic) {
        Set<String> set = topics.get(clientId);
        if (set != null) {
            set.remove(topic);
        }
    }

    public synchronized boolean isSubscribed(String clientId, String topic) {
        Set<String> set = topics.get(clientId);
        return set != null && set.contains(topic);
    }

    /** Publishes a message on a topic. */
    public void publish(String topic, String message) {
        List<Client> now = new ArrayList<>();
        synchronized (this) {
            for (Map.Entry<String, Set<String>> entry : topics.entrySet()) {
                if (!entry.getValue().contains(topic)) {
                    continue;
                }
                Client client = connected.get(entry.getKey());
                if (client != null) {
                    now.add(client);
                } else {
                    List<String> list = waiting.get(entry.getKey());
                    if (list == null) {
                        list = new ArrayList<>();
                        waiting.put(entry.getKey(), list);
                    }
                    list.add(message);
                }
            }
        }
        for (Client client : now) {
            client.onMessage(message, false);
        }
    }

    /** Keeps a device's push configuration (JSON). */
    public synchronized void setConfig(String devId, String json) {
        configs.put(devId, json);
    }

    /** A device's push configuration (JSON); refused for a device the server keeps none of. */
    public synchronized String getConfig(String devId) {
        String json = configs.get(devId);
        if (json == null) {
            throw new Refused(Refused.NO_DEVICE, "No push configuration for device " + devId);
        }
        return json;
    }

    /** Replaces the push configuration of a device the server keeps one of. */
    public synchronized void modifyConfig(String devId, String json) {
        getConfig(devId);
        configs.put(devId, json);
    }
}
