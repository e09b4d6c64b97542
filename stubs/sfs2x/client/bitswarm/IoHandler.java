/*
 * Stand-in for the SmartFox client's packet reader (see sfs2x.client.SmartFox): one packet is
 * one JSON object {"cmd":..., "params":{...}}, dispatched as "extensionResponse".
 */
package sfs2x.client.bitswarm;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import sfs2x.client.SmartFox;
import sfs2x.client.util.ByteArray;

public class IoHandler {

    private final SmartFox sfs;

    public IoHandler(SmartFox sfs) {
        this.sfs = sfs;
    }

    public void onDataRead(ByteArray data) throws JSONException {
        JSONObject packet = new JSONObject(new String(data.getBytes(), StandardCharsets.UTF_8));
        Map<String, Object> arguments = new HashMap<>();
        arguments.put("cmd", packet.getString("cmd"));
        arguments.put("params", packet.optJSONObject("params"));
        sfs.dispatchEvent("extensionResponse", arguments);
    }
}
