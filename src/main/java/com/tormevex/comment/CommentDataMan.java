/*
 * Builds request URLs for the comment service and hands each one to SuperDataMan.handle, together
 * with a converter that turns the reply JSON into what the caller receives: a count as text, the
 * raw stat JSON, a list of comments with its size, or the posted comment with its new id. Replies
 * are parsed with the app's shared Gson into untyped maps.
 */
package com.tormevex.comment;

import com.tormevex.base.ETMan;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.http.IHttpJsonConvert;
import com.tormevex.base.http.SuperDataMan;
import com.tormevex.base.util.ReflectionUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Comments from the server. A target is named by its id and its type ("baike", "audio",
 * "peiyin"...), the type being the comment's source.
 */
public class CommentDataMan extends SuperDataMan {
    /**
     * Each request appends its handler name and its parameters to this base.
     */
    private static final String API = "http://api.example/listenapi/api.s?h=";
    private static CommentDataMan dataMan;

    private CommentDataMan() {
    }

    /**
     * Creates the single instance on first call; synchronized so that concurrent first calls share
     * one instance.
     */
    public static synchronized CommentDataMan getCommentDataMan() {
        if (dataMan == null) {
            dataMan = new CommentDataMan();
        }
        return dataMan;
    }

    private static Map parse(String json) {
        // Gson reads JSON into untyped maps, and in them JSON numbers become Double, which is why
        // counts are read through Number.
        return ETMan.getMananger().getGson().fromJson(json, HashMap.class);
    }

    /** Delivers the number of comments on the target as text, e.g. "3". */
    public void listCommentSummary(Long targetId, String type, HttpModuleHandleListener listener) {
        String url = API + "QueryCommentCountHandler&targetId=" + targetId + "&type=" + type;
        handle(url, new HashMap(), listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String json) {
                // A count of 3 arrives as 3.0; intValue gives 3, which is delivered as "3". A
                // missing count makes the converter throw.
                return String.valueOf(((Number) parse(json).get("count")).intValue());
            }
        });
    }

    /**
     * Comment counts of several targets ("id1,id2"); delivers the server's JSON as it is, for the
     * player's page script.
     */
    public void listCommentStatByTargetId(String targetIds, HttpModuleHandleListener listener) {
        String url;
        try {
            // The id list is URL-encoded, so "1,2" is sent as "1%2C2".
            url = API + "QueryCommentStatHandler&ids=" + URLEncoder.encode(targetIds, "utf-8");
        } catch (Exception e) {
            // If encoding fails, the listener is told at once with a null request and no request
            // is sent.
            listener.onFail(null, e.getMessage());
            return;
        }
        handle(url, new HashMap(), listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String json) {
                return json;
            }
        });
    }

    /** Delivers Object[]{List&lt;Comment&gt; oldest first, Integer total}. */
    public void listLastestComment(long targetId, String type, HttpModuleHandleListener listener) {
        String url = API + "QueryCommentsByTargetHandler&targetId=" + targetId + "&type=" + type;
        handle(url, new HashMap(), listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String json) {
                // ReflectionUtil turns the parsed reply into a list of Comment objects.
                List<Comment> comments = ReflectionUtil.fillMapByReflect(Comment.class, parse(json));
                // The total is the size of the list received, so it counts only the comments in
                // this reply: 5 comments give 5.
                return new Object[]{comments, comments.size()};
            }
        });
    }

    /** Posts the comment; on success it takes the id the server gave it. */
    public void addComment(final Comment comment, HttpModuleHandleListener listener) {
        Map<String, String> params = new HashMap<String, String>();
        try {
            // Every non-static declared field that is not null becomes a parameter named after the
            // field, with its value as text. Primitive fields are never null, so speakTime,
            // createTime, contentType and replyCount are always sent, as 0 when unset.
            for (Field f : Comment.class.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers())) {
                    continue;
                }
                // Needed because most fields are private.
                f.setAccessible(true);
                Object value = f.get(comment);
                if (value != null) {
                    params.put(f.getName(), String.valueOf(value));
                }
            }
        } catch (IllegalAccessException e) {
            // On a reflection failure the listener is told at once and nothing is posted.
            listener.onFail(null, e.getMessage());
            return;
        }
        handle(API + "AddCommentHandler", params, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String json) {
                Map map = parse(json);
                // Any result other than "ok" throws, so a refused post never sets an id.
                if (!"ok".equals(map.get("result"))) {
                    throw new IllegalStateException("comment refused: " + json);
                }
                Comment saved = ReflectionUtil.fillObjectByReflect(Comment.class, (Map) map.get("data"));
                // Only the id is copied from the server's copy; the caller's own object is handed
                // back, with its local values unchanged.
                comment.id = saved.getId();
                return comment;
            }
        });
    }
}
