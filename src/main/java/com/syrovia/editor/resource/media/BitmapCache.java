package com.syrovia.editor.resource.media;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Processed images (grey, black and white, halftone) by key "path_MODE_threshold", the least
 * recently used dropped past a limit.
 */
public final class BitmapCache {
    private static final int MAX_ENTRIES = 32;
    private static final BitmapCache instance = new BitmapCache();

    private final LinkedHashMap<String, Bitmap> map = new LinkedHashMap<String, Bitmap>(16, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) {
            return size() > MAX_ENTRIES;
        }
    };

    private BitmapCache() {
    }

    public static BitmapCache getInstance() {
        return instance;
    }

    public synchronized Bitmap get(String key) {
        return key == null ? null : map.get(key);
    }

    /**
     * Stores the bitmap and returns the one it replaces (null if none, or if it was the same one).
     */
    public synchronized Bitmap put(String key, Bitmap bitmap) {
        if (key == null) return null;
        Bitmap old = bitmap == null ? map.remove(key) : map.put(key, bitmap);
        return old == bitmap ? null : old;
    }

    /**
     * Drops every entry whose key starts with the prefix (a file path without its extension drops
     * all the images made from that file); returns how many.
     */
    public synchronized int remove(String prefix) {
        if (prefix == null) return 0;
        ArrayList<String> keys = new ArrayList<>();
        for (String key : map.keySet()) {
            if (key.startsWith(prefix)) keys.add(key);
        }
        for (String key : keys) map.remove(key);
        return keys.size();
    }
}
