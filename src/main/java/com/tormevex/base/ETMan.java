package com.tormevex.base;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Holds the app's one Gson. Only @Expose fields are written to and read from JSON; maps and
 * lists (fromJson(..., HashMap.class)) are unaffected.
 */
public class ETMan {

    private static ETMan manager;
    private final Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

    private ETMan() {
    }

    public static synchronized ETMan getMananger() {
        if (manager == null) {
            manager = new ETMan();
        }
        return manager;
    }

    public Gson getGson() {
        return gson;
    }
}
