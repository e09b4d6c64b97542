/*
 * Stand-in for the SmartFox client's event dispatcher (see sfs2x.client.SmartFox): listeners by
 * event type, called on the thread that dispatches.
 */
package sfs2x.client.core;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventDispatcher {

    private final Map<String, List<IEventListener>> listeners = new ConcurrentHashMap<>();

    public void addEventListener(String type, IEventListener listener) {
        listeners.computeIfAbsent(type, key -> new CopyOnWriteArrayList<>()).add(listener);
    }

    public void removeAll() {
        listeners.clear();
    }

    public void dispatchEvent(BaseEvent event) {
        List<IEventListener> typeListeners = listeners.get(event.getType());
        if (typeListeners != null) {
            for (IEventListener listener : typeListeners) {
                listener.dispatch(event);
            }
        }
    }
}
