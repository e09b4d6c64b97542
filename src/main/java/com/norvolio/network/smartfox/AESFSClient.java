/*
 * Takes over the low-level socket events of a SmartFox client so that reconnection timing and a
 * removal flag apply before the engine's own handling runs. The constructor takes the BitSwarm
 * engine and its TCP layer from the given SmartFox object and installs fresh listeners. Each
 * socket event is routed to a method here, which may adjust the reconnection delay and then calls
 * the engine's handler of the same name by reflection. After setRemove, a later connect or
 * incoming data disconnects the client instead of passing it on. lastSyncTime, set at construction
 * and by setLastSyncTime, is the base for every reconnect delay.
 */
package com.norvolio.network.smartfox;

import com.norvolio.utils.LogUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import sfs2x.client.SmartFox;
import sfs2x.client.bitswarm.BitSwarmClient;
import sfs2x.client.bitswarm.BitSwarmEvent;
import sfs2x.client.core.BaseEvent;
import sfs2x.client.core.IEventListener;
import sfs2x.client.core.sockets.TCPSocketLayer;
import sfs2x.client.util.ByteArray;

public class AESFSClient {

    private final String TAG = AESFSClient.class.getSimpleName();
    private static final boolean DEBUG_SFS = false;
    private SmartFox sfsClient;
    private BitSwarmClient socketEngine;
    private TCPSocketLayer socket;
    /**
     * Shared monitor for the reflective close and error calls, so this object never runs those two
     * engine handlers at the same time.
     */
    private Object lock = new Object();
    /**
     * Wall-clock milliseconds. The reconnect delays in onConnectRetry and onSocketClose are
     * measured from this point.
     */
    private long lastSyncTime;
    /**
     * Nothing here resets this flag once it is set, so removal lasts for the life of the object.
     */
    private boolean isRemove;

    public AESFSClient(final SmartFox fox) {
        this.sfsClient = fox;
        this.socketEngine = this.sfsClient.getSocketEngine();
        this.socket = ((TCPSocketLayer) this.socketEngine.getSocket());
        this.lastSyncTime = System.currentTimeMillis();
        isRemove = false;
        this.resetListener();
    }

    public void setRemove() {
        isRemove = true;
    }

    public void setLastSyncTime(long lastSyncTime) {
        this.lastSyncTime = lastSyncTime;
        LogUtil.i(this.TAG, "------------------------ SetLastSyncTime ------------------------" + this.lastSyncTime);

    }

    public void resetListener() {
        LogUtil.i(this.TAG, "------------------------ Reset Listener Begin ------------------------");
        // Each event the engine dispatches under this type recalculates the reconnection delay.
        socketEngine.addEventListener("", new IEventListener() {
            public void dispatch(final BaseEvent event) {
                AESFSClient.this.onConnectRetry();
                return;
            }
        });

        // Drops every listener already on the socket so the four added below are the only ones.
        // That is why each of them must forward to the engine's handler itself.
        this.socket.getDispatcher().removeAll();
        this.socket.addEventListener("OnConnect", new IEventListener() {
            public void dispatch(final BaseEvent event) {

                AESFSClient.this.onSocketConnect();
            }
        });

        this.socket.addEventListener("OnDisconnect", new IEventListener() {
            public void dispatch(final BaseEvent event) {
                AESFSClient.this.onSocketClose();
            }
        });

        this.socket.addEventListener("OnData", new IEventListener() {
            public void dispatch(final BaseEvent event) {

                AESFSClient.this.onSocketData(new ByteArray((byte[]) event.getArguments().get("data")));
            }
        });

        this.socket.addEventListener("OnError", new IEventListener() {
            public void dispatch(final BaseEvent event) {
                AESFSClient.this.onSocketError((String) event.getArguments().get("message"));
            }
        });

        LogUtil.i(this.TAG, "------------------------ Reset Listener End ------------------------");

    }


    /**
     * The target is 2.5 s after lastSyncTime, with a floor of 1 s. If lastSyncTime is now, the
     * delay is 2500 ms, giving 2 s; once 2.5 s have passed the delay is negative and gives 1.
     */
    public void onConnectRetry() {

        double delay = lastSyncTime + 2500 - System.currentTimeMillis();

        this.socketEngine.setReconnectionSeconds(Math.max(1, (int)(0.001 * delay)));

        LogUtil.i(this.TAG, "------------------------ onConnectRetry ------------------------" + this.socketEngine.getReconnectionSeconds());

    }

    public void onSocketConnect() {
        LogUtil.e(this.TAG, "-----------## onSocketConnect ##-----------------");
        if(isRemove) {
            sfsClient.disconnect();
            return;
        }


        try {
            // The method is looked up with getDeclaredMethod and made accessible. Any failure is
            // only logged, so in that case the engine never sees the connect.
            Method method = BitSwarmClient.class.getDeclaredMethod("onSocketConnect");
            method.setAccessible(true);
            method.invoke(this.socketEngine);
        } catch (NoSuchMethodException e) {
            LogUtil.e(this.TAG, "Error onSocketConnect: ", e);
        } catch (IllegalAccessException e) {
            LogUtil.e(this.TAG, "Error onSocketConnect: ", e);
        } catch (InvocationTargetException e) {
            LogUtil.e(this.TAG, "Error onSocketConnect: ", e);
        }

    }

    public void onSocketClose() {
        LogUtil.e(this.TAG, "-----------## onSocketClose ##-----------------" + this.socketEngine.getReconnectionSeconds());

        try {
            // The target is 25 s after lastSyncTime, with a floor of 1 s. If lastSyncTime was 10 s
            // ago, the delay is 15000 ms and the reconnection seconds become 15. The value is set
            // before the engine's close handler is invoked.
            long delay = lastSyncTime + 25000 - System.currentTimeMillis();

            this.socketEngine.setReconnectionSeconds(Math.max(1, (int)(0.001f * delay)));

            LogUtil.e(this.TAG, "-----------## onSocketClose ##-----------------" + this.socketEngine.getReconnectionSeconds() + "  " + System.currentTimeMillis() + " " + delay);

            Method method = BitSwarmClient.class.getDeclaredMethod("onSocketClose");
            method.setAccessible(true);
            synchronized(this.lock) {
                method.invoke(this.socketEngine);
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

    }

    /**
     * Incoming bytes go straight to the engine's IO handler. A read failure becomes a dataError
     * event on the engine's dispatcher, carrying the exception text as message, instead of
     * propagating to the socket layer.
     */
    public void onSocketData(ByteArray byteArray) {
        LogUtil.e(this.TAG, "-----------## onSocketData ##-----------------");

        if(isRemove) {
            sfsClient.disconnect();
            return;
        }

        try {
            this.socketEngine.getIoHandler().onDataRead(byteArray);
        } catch (Exception e) {
            LogUtil.e(this.TAG, "## SocketDataError: " + e.getMessage(), e);
            BitSwarmEvent event = new BitSwarmEvent("dataError");
            Map<String, Object> parameters = new HashMap<>();
            parameters.put("message", e.toString());
            event.setArguments(parameters);
            this.socketEngine.getDispatcher().dispatchEvent(event);
        }

    }

    /**
     * Uses the same reflective pattern as onSocketClose but passes the error text. Failures print
     * a stack trace and are otherwise dropped.
     */
    public void onSocketError(String message) {
        LogUtil.e(this.TAG, "-----------## onSocketError ##-----------------");

        try {
            Method method = BitSwarmClient.class.getDeclaredMethod("onSocketError", new Class[]{String.class});
            method.setAccessible(true);
            synchronized(this.lock) {
                method.invoke(this.socketEngine, new Object[]{message});
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

    }
}
