/*
 * Stand-in for the media server's subscription handlers, which no data-file op gives: subscribing
 * to (method=add) or leaving (method=delete) a video source marks every video of that uploader
 * (baike rows with that userId) as owned or not, as the video lists then read it; my subscriptions
 * are the sources that have an owned video.
 */
package com.tormevex.stubserver;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class VideoHandlers implements StubServer.Handler {

    @Override
    public String handle(String handler, Map<String, String> params, StubServer server) {
        if ("QueryMyVideoTopicFavoritesHandler".equals(handler)) {
            List<Map<String, Object>> mine = new ArrayList<>();
            for (Map<String, Object> source : server.table("video_subscriptions")) {
                for (Map<String, Object> row : server.table("baike")) {
                    if ("1".equals(StubServer.text(row.get("own"))) && StubServer.text(row.get("sourceSite")).equals(source.get("code"))) {
                        mine.add(source);
                        break;
                    }
                }
            }
            return new Gson().toJson(Collections.singletonMap("datas", mine));
        }
        int own = "add".equals(params.get("method")) ? 1 : 0;
        int changed = 0;
        for (Map<String, Object> row : server.table("baike")) {
            if (StubServer.text(row.get("userId")).equals(params.get("id"))) {
                row.put("own", own);
                changed++;
            }
        }
        return changed > 0 ? "{\"result\":\"ok\"}" : "{\"result\":\"error\",\"msg\":\"no such source\"}";
    }
}
