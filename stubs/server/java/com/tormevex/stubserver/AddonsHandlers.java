/*
 * Stand-in for the comment, baike and follow-read handlers of the app's servers that no data-file
 * op gives: comment counts of several targets at once (a line's md5 counts the comments of that
 * line's note article too), the note (line) article of a sentence with its comments (made on first
 * use), and the sentences of a published dub with the user's readings.
 */
package com.tormevex.stubserver;

import com.google.gson.Gson;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AddonsHandlers implements StubServer.Handler {
    private static final Gson GSON = new Gson();

    @Override
    public String handle(String handler, Map<String, String> params, StubServer server) {
        Map<String, Object> out = new LinkedHashMap<>();
        switch (handler) {
            case "QueryCommentStatHandler": {
                List<Map<String, Object>> stats = new ArrayList<>();
                // An empty or absent ids parameter still yields one stat, for the empty id,
                // because splitting an empty string gives one empty piece.
                for (String id : params.getOrDefault("ids", "").split(",")) {
                    List<String> notes = new ArrayList<>();
                    for (Map<String, Object> row : server.table("baike")) {
                        if ("2".equals(StubServer.text(row.get("type"))) && id.equals(md5(StubServer.text(row.get("content"))))) {
                            notes.add(StubServer.text(row.get("id")));
                        }
                    }
                    int count = 0;
                    for (Map<String, Object> c : server.table("comments")) {
                        String target = StubServer.text(c.get("targetId"));
                        if (id.equals(target) || "baike".equals(c.get("source")) && notes.contains(target)) count++;
                    }
                    Map<String, Object> stat = new LinkedHashMap<>();
                    stat.put("targetId", id);
                    stat.put("count", count);
                    stats.add(stat);
                }
                out.put("datas", stats);
                break;
            }
            case "QueryBaikeByNoteHandler": {
                List<Map<String, Object>> baike = server.table("baike");
                Map<String, Object> found = null;
                long max = 0;
                for (Map<String, Object> row : baike) {
                    // Every baike id must parse as a whole number, or the request throws
                    // NumberFormatException and the server answers 500.
                    max = Math.max(max, Long.parseLong(StubServer.text(row.get("id"))));
                    if ("2".equals(StubServer.text(row.get("type")))
                            && StubServer.text(row.get("lineTargetId")).equals(params.get("targetId"))
                            && StubServer.text(row.get("lineTargetType")).equals(params.get("targetType"))
                            && StubServer.text(row.get("title")).equals(params.get("content"))) {
                        found = row;
                    }
                }
                // A missing note is added to the live baike table with an id one above the
                // largest, so later requests find the same row.
                if (found == null) {
                    found = new LinkedHashMap<>();
                    found.put("id", max + 1);
                    found.put("type", 2);
                    found.put("title", params.get("content"));
                    found.put("content", params.get("content"));
                    found.put("lineTargetId", params.get("targetId"));
                    found.put("lineTargetType", params.get("targetType"));
                    found.put("targetTitle", params.get("targetTitle"));
                    baike.add(found);
                }
                List<Map<String, Object>> comments = new ArrayList<>();
                for (Map<String, Object> c : server.table("comments")) {
                    if ("baike".equals(c.get("source")) && StubServer.text(found.get("id")).equals(StubServer.text(c.get("targetId")))) {
                        comments.add(c);
                    }
                }
                out.put("data", found);
                out.put("datas", comments);
                break;
            }
            case "QueryPeiyinFollowReadHandler": {
                List<Map<String, Object>> lines = new ArrayList<>();
                for (Map<String, Object> line : server.table("peiyin_lines")) {
                    if (!StubServer.text(line.get("shareId")).equals(params.get("id"))) continue;
                    for (Map<String, Object> f : server.table("followreads")) {
                        if (StubServer.text(f.get("id")).equals(StubServer.text(line.get("followId")))) {
                            Map<String, Object> reading = new LinkedHashMap<>();
                            reading.put("speakUrl", line.get("speakUrl"));
                            reading.put("translateText", line.get("translateText"));
                            Map<String, Object> row = new LinkedHashMap<>(f);
                            row.put("targetComment", reading);
                            lines.add(row);
                        }
                    }
                }
                out.put("datas", lines);
                break;
            }
            default:
                throw new IllegalArgumentException(handler);
        }
        return GSON.toJson(out);
    }

    /** Lower-case hex MD5 of the text's UTF-8 bytes, as the page names a line. */
    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
