/*
 * Stand-in for the SmartFox client's socket engine (see sfs2x.client.SmartFox). The socket's
 * events reach its private handlers through the listeners the project registers on the socket.
 */
package sfs2x.client.bitswarm;

import java.util.HashMap;
import java.util.Map;

import sfs2x.client.SmartFox;
import sfs2x.client.core.EventDispatcher;
import sfs2x.client.core.IEventListener;
import sfs2x.client.core.sockets.TCPSocketLayer;

public class BitSwarmClient {

    private final SmartFox sfs;
    private final TCPSocketLayer socket = new TCPSocketLayer();
    private final EventDispatcher dispatcher = new EventDispatcher();
    private final IoHandler ioHandler;
    private volatile int reconnectionSeconds;
    private volatile boolean connected;

    public BitSwarmClient(SmartFox sfs) {
        this.sfs = sfs;
        this.ioHandler = new IoHandler(sfs);
    }

    public TCPSocketLayer getSocket() {
        return socket;
    }

    public EventDispatcher getDispatcher() {
        return dispatcher;
    }

    public IoHandler getIoHandler() {
        return ioHandler;
    }

    public void addEventListener(String type, IEventListener listener) {
        dispatcher.addEventListener(type, listener);
    }

    public int getReconnectionSeconds() {
        return reconnectionSeconds;
    }

    public void setReconnectionSeconds(int seconds) {
        reconnectionSeconds = seconds;
    }

    private void onSocketConnect() {
        connected = true;
        sfs.dispatchEvent("connection", arguments("success", true));
    }

    private void onSocketClose() {
        if (!connected) {
            return;
        }
        connected = false;
        // The reason here is always "unknown", even after disconnect() was called, unlike the
        // SmartFox client, which reports "manual" for a disconnect it asked for.
        sfs.dispatchEvent("connectionLost", arguments("reason", "unknown"));
    }

    private void onSocketError(String message) {
        if (connected) {
            sfs.dispatchEvent("socketError", arguments("errorMessage", message));
        } else {
            Map<String, Object> failure = arguments("success", false);
            failure.put("errorMessage", message);
            sfs.dispatchEvent("connection", failure);
        }
    }

    private static Map<String, Object> arguments(String key, Object value) {
        Map<String, Object> arguments = new HashMap<>();
        arguments.put(key, value);
        return arguments;
    }
}
