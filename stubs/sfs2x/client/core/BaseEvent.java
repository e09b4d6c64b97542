/*
 * Stand-in for the SmartFox client's event (see sfs2x.client.SmartFox).
 */
package sfs2x.client.core;

import java.util.HashMap;
import java.util.Map;

public class BaseEvent {

    private final String type;
    private Map<String, Object> arguments = new HashMap<>();

    public BaseEvent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public Map<String, Object> getArguments() {
        return arguments;
    }

    public void setArguments(Map<String, Object> arguments) {
        this.arguments = arguments;
    }
}
