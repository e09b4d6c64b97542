/*
 * Stand-in for the SmartFox client's TCP socket layer (see sfs2x.client.SmartFox). Its states
 * are held in the sfs2x.fsm.FiniteStateMachine; one text line read is one packet. It dispatches
 * "OnConnect", "OnData" (data: the line's bytes), "OnError" (message) and "OnDisconnect" from its
 * reader thread.
 */
package sfs2x.client.core.sockets;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import sfs2x.client.core.BaseEvent;
import sfs2x.client.core.EventDispatcher;
import sfs2x.client.core.IEventListener;
import sfs2x.fsm.FiniteStateMachine;

public class TCPSocketLayer {

    private static final int STATE_DISCONNECTED = 0;
    private static final int STATE_CONNECTING = 1;
    private static final int STATE_CONNECTED = 2;

    private static final int TRANSITION_START_CONNECT = 0;
    private static final int TRANSITION_CONNECTION_SUCCESS = 1;
    private static final int TRANSITION_CONNECTION_FAILURE = 2;
    private static final int TRANSITION_DISCONNECT = 3;

    private static final int CONNECT_TIMEOUT_MILLIS = 10 * 1000;

    private final FiniteStateMachine fsm = new FiniteStateMachine();
    private final EventDispatcher dispatcher = new EventDispatcher();
    private volatile Socket socket;
    private volatile boolean closing;

    public TCPSocketLayer() {
        fsm.addAllStates(3);
        fsm.addStateTransition(STATE_DISCONNECTED, STATE_CONNECTING, TRANSITION_START_CONNECT);
        fsm.addStateTransition(STATE_CONNECTING, STATE_CONNECTED, TRANSITION_CONNECTION_SUCCESS);
        fsm.addStateTransition(STATE_CONNECTING, STATE_DISCONNECTED, TRANSITION_CONNECTION_FAILURE);
        fsm.addStateTransition(STATE_CONNECTED, STATE_DISCONNECTED, TRANSITION_DISCONNECT);
        fsm.setCurrentState(STATE_DISCONNECTED);
    }

    public EventDispatcher getDispatcher() {
        return dispatcher;
    }

    public void addEventListener(String type, IEventListener listener) {
        dispatcher.addEventListener(type, listener);
    }

    public void connect(final String host, final int port) {
        if (fsm.getCurrentState() != STATE_DISCONNECTED) {
            return;
        }
        fsm.applyTransition(TRANSITION_START_CONNECT);
        closing = false;
        socket = new Socket();
        new Thread(new Runnable() {
            @Override
            public void run() {
                read(host, port);
            }
        }, "TCPSocketLayer").start();
    }

    public void disconnect() {
        closing = true;
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            // already closed
        }
    }

    private void read(String host, int port) {
        try {
            socket.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT_MILLIS);
        } catch (IOException e) {
            fsm.applyTransition(TRANSITION_CONNECTION_FAILURE);
            if (!closing) {
                dispatch("OnError", "message", e.toString());
            }
            return;
        }
        fsm.applyTransition(TRANSITION_CONNECTION_SUCCESS);
        dispatch("OnConnect", null, null);
        try {
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            String line;
            while ((line = reader.readLine()) != null) {
                dispatch("OnData", "data", line.getBytes(StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            if (!closing) {
                dispatch("OnError", "message", e.toString());
            }
        }
        disconnect();
        fsm.applyTransition(TRANSITION_DISCONNECT);
        dispatch("OnDisconnect", null, null);
    }

    private void dispatch(String type, String key, Object value) {
        BaseEvent event = new BaseEvent(type);
        Map<String, Object> arguments = new HashMap<>();
        if (key != null) {
            arguments.put(key, value);
        }
        event.setArguments(arguments);
        dispatcher.dispatchEvent(event);
    }
}
