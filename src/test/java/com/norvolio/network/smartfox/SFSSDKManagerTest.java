/*
 * Robolectric tests that run the real SmartFox client through SFSSDKManager against a ServerSocket
 * on the loopback address, feeding it lines and closing sockets to see what reaches the script.
 * They cover the Connect result, decoded command lines, connection loss with its reconnection
 * delay, replacement of the client on a second connect, the wrapper's removed mode, and room
 * tracking through SFSListener.
 */
package com.norvolio.network.smartfox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.cocos2dx.javascript.AppTestCase;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

import sfs2x.client.SmartFox;
import sfs2x.client.bitswarm.BitSwarmEvent;
import sfs2x.client.core.BaseEvent;
import sfs2x.client.entities.SFSRoom;
import sfs2x.client.entities.SFSUser;

/**
 * The SmartFox client against a small TCP server on 127.0.0.1.
 */
public class SFSSDKManagerTest extends AppTestCase {

    /**
     * Port 0 lets the system choose a free port; JUnit builds a new test instance per method, so
     * each test gets its own server, which closeServer closes.
     */
    private final ServerSocket server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());

    /**
     * The explicit constructor is there only to declare the IOException that the field initializer
     * can throw.
     */
    public SFSSDKManagerTest() throws IOException {
    }

    @After
    public void closeServer() throws IOException {
        server.close();
    }

    private boolean scriptStarts(String prefix) {
        return scripts().stream().anyMatch(script -> script.startsWith(prefix));
    }

    /**
     * Returns the first script with the prefix, or null when none has arrived yet.
     */
    private String script(String prefix) {
        return scripts().stream().filter(script -> script.startsWith(prefix)).findFirst().orElse(null);
    }

    @Test
    public void serverLinesReachTheScriptAndCloseSetsTheReconnectionDelay() throws Exception {
        launch();
        SFSSDKManager.getInstance().connect("127.0.0.1", server.getLocalPort());
        try (Socket client = server.accept()) {
            // Connect is reported asynchronously from the client's own threads, so the test waits
            // for the script instead of checking at once.
            idleUntil(() -> scriptStarts("ISFS.onMsgReceived('Connect',"));
            assertEquals("ISFS.onMsgReceived('Connect',{\"success\":true});", script("ISFS.onMsgReceived('Connect',"));

            PrintWriter out = new PrintWriter(client.getOutputStream(), true);
            // The non-JSON line is logged by AESFSClient as a SocketDataError and skipped; the
            // JSON line after it still reaches the script with its cmd.
            out.println("not json");
            out.println("{\"cmd\":\"table.update\",\"params\":{\"seat\":2}}");
            idleUntil(() -> scriptStarts("ISFS.onMsgReceived('table.update',"));
            String update = script("ISFS.onMsgReceived('table.update',");
            // Takes the text between the first comma and the trailing ");", so
            // ISFS.onMsgReceived('table.update',{...}); leaves {...}; this works only while the
            // command holds no comma.
            JSONObject json = new JSONObject(update.substring(update.indexOf(',') + 1, update.length() - 2));
            assertEquals(2, json.getJSONObject("params").getInt("seat"));
            assertTrue(logs("AESFSClient").stream().anyMatch(log -> log.startsWith("## SocketDataError")));
        }
        // Leaving the try closes the server-side socket, which the client reports as
        // ConnectionLost.
        idleUntil(() -> scriptStarts("ISFS.onMsgReceived('ConnectionLost',"));
        SmartFox sfs = ReflectionHelpers.getField(SFSSDKManager.getInstance(), "sfsClient");
        int seconds = sfs.getSocketEngine().getReconnectionSeconds();
        // After the loss, the reconnection delay must fall between 20 and 25 seconds.
        assertTrue("reconnection seconds " + seconds, seconds >= 20 && seconds <= 25);
    }

    @Test
    public void failedConnectReportsConnectFailure() throws Exception {
        launch();
        int port = server.getLocalPort();
        server.close();
        SFSSDKManager.getInstance().connect("127.0.0.1", port);
        idleUntil(() -> scriptStarts("ISFS.onMsgReceived('Connect',"));
        assertTrue(script("ISFS.onMsgReceived('Connect',").contains("\"success\":false"));
    }

    @Test
    public void secondConnectDropsTheFirstClient() throws Exception {
        launch();
        SFSSDKManager.getInstance().connect("127.0.0.1", server.getLocalPort());
        try (Socket first = server.accept()) {
            idleUntil(() -> scriptStarts("ISFS.onMsgReceived('Connect',"));
            // The second connect opens a new socket; end of stream (-1) on the first socket within
            // 5 seconds shows the first client was disconnected.
            SFSSDKManager.getInstance().connect("127.0.0.1", server.getLocalPort());
            server.accept().close();
            first.setSoTimeout(5000);
            assertEquals(-1, first.getInputStream().read());
        }

        // A client whose wrapper was marked removed before connecting closes its socket right
        // after it connects.
        SmartFox removed = new SmartFox();
        AESFSClient client = new AESFSClient(removed);
        client.setRemove();
        removed.connect("127.0.0.1", server.getLocalPort());
        try (Socket dropped = server.accept()) {
            dropped.setSoTimeout(5000);
            assertEquals(-1, dropped.getInputStream().read());
        }
    }

    @Test
    public void engineEventRecomputesTheReconnectionDelay() {
        SmartFox sfs = new SmartFox();
        AESFSClient client = new AESFSClient(sfs);
        // The sync time is set 5 s in the future; any socket engine event makes the wrapper
        // recompute the delay, which comes out at 7 seconds here.
        client.setLastSyncTime(System.currentTimeMillis() + 5000);
        sfs.getSocketEngine().getDispatcher().dispatchEvent(new BitSwarmEvent(""));
        assertEquals(7, sfs.getSocketEngine().getReconnectionSeconds());
    }

    @Test
    public void roomEventsKeepTheCurrentRoom() {
        launch();
        SFSListener listener = new SFSListener(activity);
        SFSRoom room = new SFSRoom(3, "Lobby");
        SFSUser other = new SFSUser(8, "ann", false);
        SFSUser me = new SFSUser(9, "me", true);

        // Joining sets the room; another user leaving keeps it; the user built with true as its
        // last argument leaving clears it, as do connectionLost and logout.
        listener.dispatch(event("roomJoin", room, null));
        assertEquals(room, currentRoom());
        listener.dispatch(event("userExitRoom", room, other));
        assertEquals(room, currentRoom());
        listener.dispatch(event("userExitRoom", room, me));
        assertNull(currentRoom());
        for (String type : new String[] {"connectionLost", "logout"}) {
            listener.dispatch(event("roomJoin", room, null));
            listener.dispatch(event(type, null, null));
            assertNull(currentRoom());
        }
        idle();
        // The script receives rooms and users as id-and-name objects from SFSDecoder, under a
        // capitalized command name such as RoomJoin.
        assertTrue(scripts().contains("ISFS.onMsgReceived('RoomJoin',{\"room\":{\"id\":3,\"name\":\"Lobby\"}});"));
        assertTrue(script("ISFS.onMsgReceived('UserExitRoom',").contains("\"user\":{\"id\":8,\"name\":\"ann\"}"));
    }

    /**
     * The event's arguments hold only the room and user that are not null, under the keys room and
     * user.
     */
    private static BaseEvent event(String type, SFSRoom room, SFSUser user) {
        Map<String, Object> arguments = new HashMap<>();
        if (room != null) {
            arguments.put("room", room);
        }
        if (user != null) {
            arguments.put("user", user);
        }
        BaseEvent event = new BaseEvent(type);
        event.setArguments(arguments);
        return event;
    }

    private static SFSRoom currentRoom() {
        // Reads the manager's private curRoom field by reflection.
        return ReflectionHelpers.getField(SFSSDKManager.getInstance(), "curRoom");
    }
}
