/*
 * Stand-in for the SmartFox client's event listener (see sfs2x.client.SmartFox).
 */
package sfs2x.client.core;

public interface IEventListener {

    void dispatch(BaseEvent event);
}
