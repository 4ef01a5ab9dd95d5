/*
 * Map from text key to LocalizedText: add replaces any entry with the same key, and find returns
 * null for an unknown key.
 */
package com.velvivia.catchmyberry.resources;

import java.util.HashMap;

public final class ResourceRegistry {
    private final HashMap<String, LocalizedText> entries = new HashMap<String, LocalizedText>();

    public  void add(final LocalizedText text) {
        entries.put(text.getKey(), text);
    }

    public LocalizedText find(final String key) {
        return entries.get(key);
    }
    public boolean contains(final String key) {
        return entries.containsKey(key);
    }
}
