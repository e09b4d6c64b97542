/*
 * Stand-in for the SmartFox client (sfs2x.client): a line-based TCP client. The game server is
 * not rebuilt; each text line it sends is one packet, read as JSON {"cmd":..., "params":{...}} and
 * dispatched as "extensionResponse". Socket open, a failed connect, close and error become
 * "connection" (success true or false), "connectionLost" and "socketError". It keeps the
 * reconnection seconds it is given and does not reconnect by itself.
 */
package sfs2x.client;

import java.util.Map;

import sfs2x.client.bitswarm.BitSwarmClient;
import sfs2x.client.core.BaseEvent;
import sfs2x.client.core.EventDispatcher;
import sfs2x.client.core.IEventListener;

public class SmartFox {

    private final EventDispatcher dispatcher = new EventDispatcher();
    private final BitSwarmClient socketEngine = new BitSwarmClient(this);

    public BitSwarmClient getSocketEngine() {
        return socketEngine;
    }

    public void addEventListener(String type, IEventListener listener) {
        dispatcher.addEventListener(type, listener);
    }

    public void connect(String host, int port) {
        socketEngine.getSocket().connect(host, port);
    }

    public void disconnect() {
        socketEngine.getSocket().disconnect();
    }

    /**
     * Sends a client event to the listeners of its type.
     */
    public void dispatchEvent(String type, Map<String, Object> arguments) {
        BaseEvent event = new BaseEvent(type);
        event.setArguments(arguments);
        dispatcher.dispatchEvent(event);
    }
}
