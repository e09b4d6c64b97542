/*
 * Stand-in for the SmartFox client's event listener (see welvedor.client.SmartFox).
 */
package welvedor.client.core;

public interface IEventListener {

    void dispatch(BaseEvent event);
}
