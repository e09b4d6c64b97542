/*
 * Stand-in for the SmartFox client's socket engine event (see sfs2x.client.SmartFox).
 */
package sfs2x.client.bitswarm;

import sfs2x.client.core.BaseEvent;

public class BitSwarmEvent extends BaseEvent {

    public BitSwarmEvent(String type) {
        super(type);
    }
}
