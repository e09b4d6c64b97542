/*
 * Serializes a SmartFox event's argument map into one JSON string for the script side. Each
 * argument value goes through toJson, which reduces rooms and users to small id-and-name objects
 * and hands every other value to JSONObject.wrap. An argument that cannot be encoded is logged and
 * left out, so the rest of the event still arrives.
 */
package com.norvolio.network.smartfox;

import com.norvolio.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

import sfs2x.client.core.BaseEvent;
import sfs2x.client.entities.SFSRoom;
import sfs2x.client.entities.SFSUser;

/**
 * Turns SmartFox events into JSON for the script.
 */
public class SFSDecoder {

    private static final String TAG = SFSDecoder.class.getSimpleName();

    /**
     * The event's arguments as one JSON object; rooms and users appear by id and name.
     */
    public static String SFSEventtoJsonString(BaseEvent event) {
        JSONObject json = new JSONObject();
        for (Map.Entry<String, Object> argument : event.getArguments().entrySet()) {
            try {
                // A JSONException here drops only this key; the remaining arguments are still
                // written.
                json.put(argument.getKey(), toJson(argument.getValue()));
            } catch (JSONException e) {
                LogUtil.e(TAG, "Cannot encode " + argument.getKey(), e);
            }
        }
        return json.toString();
    }

    private static Object toJson(Object value) throws JSONException {
        if (value instanceof SFSRoom) {
            SFSRoom room = (SFSRoom) value;
            return new JSONObject().put("id", room.getId()).put("name", room.getName());
        }
        if (value instanceof SFSUser) {
            SFSUser user = (SFSUser) value;
            return new JSONObject().put("id", user.getId()).put("name", user.getName());
        }
        // Other values go through JSONObject.wrap, which turns maps, collections and arrays into
        // JSON containers and passes strings and boxed primitives through.
        return JSONObject.wrap(value);
    }
}
