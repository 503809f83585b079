/*
 * Stand-in for the media server's subscription handler, which no data-file op gives: subscribing
 * to (method=add) or leaving (method=delete) a video source marks every video of that uploader
 * (baike rows with that userId) as owned or not, as the video lists then read it.
 */
package com.tormevex.stubserver;

import java.util.Map;

public class VideoHandlers implements StubServer.Handler {

    @Override
    public String handle(String handler, Map<String, String> params, StubServer server) {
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
