package com.tormevex.baike;

import com.tormevex.base.ETMan;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.http.IHttpJsonConvert;
import com.tormevex.base.http.SuperDataMan;
import com.tormevex.base.util.ReflectionUtil;
import com.tormevex.comment.Comment;
import com.tormevex.ebase.data.BaikeActicle;
import com.tormevex.ebase.data.Note;

import java.util.HashMap;
import java.util.Map;

/**
 * Baike items (encyclopedia, video and note articles) from the server.
 */
public class BaikeDataMan extends SuperDataMan {
    private static final String API = "http://media.example/api/api.s?h=";
    private static BaikeDataMan dataMan;

    private BaikeDataMan() {
    }

    public static synchronized BaikeDataMan getBaikeDataMan() {
        if (dataMan == null) {
            dataMan = new BaikeDataMan();
        }
        return dataMan;
    }

    /** Delivers the BaikeActicle with this id, or null when the server has none. */
    public void listArticle(Long id, HttpModuleHandleListener listener) {
        handle(API + "QueryBaikeActicleHandler&id=" + id, new HashMap(), listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String json) {
                Map map = ETMan.getMananger().getGson().fromJson(json, HashMap.class);
                return ReflectionUtil.fillObjectByReflect(BaikeActicle.class, (Map) map.get("data"));
            }
        });
    }

    /**
     * The note's article (a line of its target, made by the server on first use) with its
     * comments: delivers a Map with "acticle" (BaikeActicle) and "comments" (List of Comment).
     */
    public void listArticleByNote(Note note, HttpModuleHandleListener listener) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("content", note.getContent());
        params.put("targetId", note.getTargetId());
        params.put("targetType", note.getTargetType());
        params.put("targetTitle", note.getTargetTitle());
        handle(API + "QueryBaikeByNoteHandler", params, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String json) {
                Map map = ETMan.getMananger().getGson().fromJson(json, HashMap.class);
                Map<String, Object> result = new HashMap<String, Object>();
                result.put("acticle", ReflectionUtil.fillObjectByReflect(BaikeActicle.class, (Map) map.get("data")));
                result.put("comments", ReflectionUtil.fillMapByReflect(Comment.class, map));
                return result;
            }
        });
    }
}
