/*
 * Stand-in for the SmartFox client's socket engine event (see welvedor.client.SmartFox).
 */
package welvedor.client.bitswarm;

import welvedor.client.core.BaseEvent;

public class BitSwarmEvent extends BaseEvent {

    public BitSwarmEvent(String type) {
        super(type);
    }
}
