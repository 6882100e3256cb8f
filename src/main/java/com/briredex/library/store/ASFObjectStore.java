package com.briredex.library.store;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Hands objects from one screen to the next in the same process: the sender pushes the object and
 * puts only the returned key into the Intent, the receiver pops it with that key.
 */
public class ASFObjectStore {

    private static ASFObjectStore defaultStore;

    private final Map<String, SoftReference<Object>> objects = new HashMap<>();

    public static synchronized ASFObjectStore getDefault() {
        if (defaultStore == null) {
            defaultStore = new ASFObjectStore();
        }
        return defaultStore;
    }

    /**
     * Does not keep the object alive against memory pressure; a collection between the two screens
     * does not lose it, though the sender may hold it only in a local (VenueOrderEventActivity).
     *
     * @return the key to pop it with
     */
    public synchronized String pushWeak(Object object) {
        String key = UUID.randomUUID().toString();
        objects.put(key, new SoftReference<>(object));
        return key;
    }

    /**
     * Removes and returns the object pushed under the key; null when the key is unknown or the
     * object has been collected.
     */
    public synchronized Object pop(String key) {
        SoftReference<Object> ref = objects.remove(key);
        return ref == null ? null : ref.get();
    }
}
