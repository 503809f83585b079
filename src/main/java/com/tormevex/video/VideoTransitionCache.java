/*
 * One shared instance holds the videos by URL, and put and get lock on it. A put for a URL already
 * present replaces that URL's video.
 */
package com.tormevex.video;

import java.util.HashMap;
import java.util.Map;

/**
 * Videos handed from an embedded player to the full-screen one, by URL.
 */
public class VideoTransitionCache {
    private static final VideoTransitionCache cache = new VideoTransitionCache();
    private final Map<String, NativeVideoAd> videos = new HashMap<String, NativeVideoAd>();

    public static VideoTransitionCache getVideoTransitionCache() {
        return cache;
    }

    public synchronized void put(String url, NativeVideoAd videoAd) {
        videos.put(url, videoAd);
    }

    public synchronized NativeVideoAd get(String url) {
        // Gives null for a URL never put; TTVideoActivity then finishes.
        return videos.get(url);
    }
}
