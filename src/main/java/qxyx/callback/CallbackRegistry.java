package qxyx.callback;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Pending callbacks keyed by request sequence number; safe to use from any thread.
 */
public class CallbackRegistry<T> {

    private final ConcurrentHashMap<Long, T> callbacks = new ConcurrentHashMap<>();

    public void put(long seq, T callback) {
        callbacks.put(seq, callback);
    }

    /**
     * The same as put, as PluginLauncher names it.
     */
    public void register(long seq, T callback) {
        put(seq, callback);
    }

    /**
     * Null when nothing is registered under seq.
     */
    public T get(long seq) {
        return callbacks.get(seq);
    }

    public T remove(long seq) {
        return callbacks.remove(seq);
    }

    public void clear() {
        callbacks.clear();
    }
}
