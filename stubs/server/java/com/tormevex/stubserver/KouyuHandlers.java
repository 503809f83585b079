/*
 * Stand-in for the dubbing handlers of the tataeraapi server that no data-file op gives: new
 * shares since a time, up counts of several shares, taking an up back, and publishing a dubbing
 * (a share row plus one line row per recorded sentence).
 */
package com.tormevex.stubserver;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class KouyuHandlers implements StubServer.Handler {
    private static final Gson GSON = new Gson();

    @Override
    public String handle(String handler, Map<String, String> params, StubServer server) {
        List<Map<String, Object>> shares = server.table("peiyin_shares");
        Map<String, Object> out = new LinkedHashMap<>();
        switch (handler) {
            case "QueryNewPeiyinSharesHandler": {
                long since = Long.parseLong(params.getOrDefault("since", "0"));
                List<Map<String, Object>> found = new ArrayList<>();
                for (Map<String, Object> row : shares) {
                    if (number(row.get("updateTime")) > since) found.add(row);
                }
                // Newest first; rows with no updateTime count as 0, so they are left out unless
                // since is negative.
                found.sort((a, b) -> Long.compare(number(b.get("updateTime")), number(a.get("updateTime"))));
                out.put("datas", found);
                break;
            }
            case "QueryPeiyinUpsHandler": {
                List<String> ids = Arrays.asList(params.getOrDefault("ids", "").split(","));
                List<Map<String, Object>> found = new ArrayList<>();
                for (Map<String, Object> row : shares) {
                    if (ids.contains(StubServer.text(row.get("id")))) {
                        Map<String, Object> ups = new LinkedHashMap<>();
                        ups.put("id", row.get("id"));
                        ups.put("ups", number(row.get("ups")));
                        found.add(ups);
                    }
                }
                out.put("datas", found);
                break;
            }
            case "CancelUpPeiyinShareHandler": {
                out.put("result", "error");
                for (Map<String, Object> row : shares) {
                    if (StubServer.text(row.get("id")).equals(params.get("id"))) {
                        // Only the id parameter is read, and ups stop at 0 rather than going
                        // negative.
                        row.put("ups", Math.max(0, number(row.get("ups")) - 1));
                        out.put("result", "ok");
                    }
                }
                break;
            }
            case "PublishPeiyinHandler": {
                long id = 0;
                for (Map<String, Object> row : shares) id = Math.max(id, number(row.get("id")));
                Map<String, Object> share = new LinkedHashMap<>();
                share.put("id", id + 1);
                share.put("targetId", params.get("targetId"));
                share.put("title", params.get("title"));
                share.put("imgUrl", params.get("imgUrl"));
                share.put("photoUrl", params.get("photoUrl"));
                share.put("userName", params.get("userName"));
                share.put("fromId", params.get("openId"));
                share.put("updateTime", System.currentTimeMillis());
                share.put("avgScores", 0);
                share.put("ups", 0);
                if (params.get("target") != null) share.put("target", GSON.fromJson(params.get("target"), Map.class));
                // datas must be a JSON list; when it is absent Gson gives null and the loop
                // throws, giving a 500 before any share row is added.
                List<Map<String, Object>> lines = GSON.fromJson(params.get("datas"),
                        new TypeToken<List<Map<String, Object>>>() { }.getType());
                for (Map<String, Object> line : lines) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("shareId", id + 1);
                    row.put("followId", line.get("followId"));
                    row.put("speakUrl", line.get("speakUrl"));
                    server.table("peiyin_lines").add(row);
                }
                shares.add(0, share);
                out.put("result", "ok");
                out.put("data", share);
                break;
            }
            default:
                throw new IllegalArgumentException(handler);
        }
        return GSON.toJson(out);
    }

    private static long number(Object v) {
        return v == null ? 0 : Long.parseLong(StubServer.text(v));
    }
}
