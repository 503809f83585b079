/*
 * Gets follow-read sentences from the server, keeps copies in prefs under a key per source and
 * article, and plays sentence audio through one MediaPlayer. Server answers go through parse,
 * which fills FollowRead objects from the "datas" list and decrypts each non-empty content.
 * listFollowReads hands the work to TingShuDataMan instead. startMediaPlayer gives every clip a
 * number from a running counter and passes it to the PlayListener, so the listener can tell which
 * start or completion belongs to which call.
 */
package com.tormevex.readfollow;

import android.media.MediaPlayer;
import android.text.TextUtils;

import com.tormevex.base.ETMan;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.http.IHttpJsonConvert;
import com.tormevex.base.http.SuperDataMan;
import com.tormevex.base.util.EncryptUtil;
import com.tormevex.base.util.ReflectionUtil;
import com.tormevex.base.util.ToastUtils;
import com.tormevex.bbctingli.TingShuDataMan;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Follow-read sentences: from the server (content decrypted), cached per article in prefs, and the
 * player for their audio.
 */
public class FollowReadDataMan extends SuperDataMan {
    private static final String API = "http://api.example/listenapi/api.s?h=";
    private static FollowReadDataMan dataMan;
    /**
     * Created on the first play and reused by every call, so starting a clip cuts off the one
     * before.
     */
    private MediaPlayer mediaPlayer;
    private PlayListener playListener;
    /**
     * Counts calls to startMediaPlayer and is never reset.
     */
    private int playCount;

    /** Told when a clip started by startMediaPlayer starts and ends; index counts the clips played. */
    public interface PlayListener {
        void start(int index);

        void complete(int index);
    }

    private FollowReadDataMan() {
    }

    public static synchronized FollowReadDataMan getDataMan() {
        if (dataMan == null) {
            dataMan = new FollowReadDataMan();
        }
        return dataMan;
    }

    public void setPlayListener(PlayListener listener) {
        playListener = listener;
    }

    /** Plays the clip (a URL or a local path), stopping the one before. */
    public void startMediaPlayer(String url) {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        // The number is taken before the try, so a call that fails still uses one up: if call 1
        // fails, the next clip gets 2.
        final int index = playCount++;
        try {
            // Each clip gets fresh listeners after the reset, each holding its own index.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(url);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                    if (playListener != null) {
                        playListener.start(index);
                    }
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (playListener != null) {
                        playListener.complete(index);
                    }
                }
            });
            // prepareAsync returns at once; playback and the listener's start come later in
            // onPrepared.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // On failure only a toast is shown; the PlayListener hears nothing for that index.
            ToastUtils.show("播放失败");
        }
    }

    public void stop() {
        // Reset stops playback but keeps the player for the next clip; before the first play there
        // is nothing to stop.
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }
    }

    /** The sentences of an article (cached ones first, see TingShuDataMan.loadFollowRead). */
    public void listFollowReads(String targetId, String type, HttpModuleHandleListener listener) {
        TingShuDataMan.getInstance().loadFollowRead(targetId, type, listener);
    }

    /** The sentences of a published dub, each with the user's reading. */
    public void listPeiyinPreviewFollowRead(String shareId, HttpModuleHandleListener listener) {
        handle(API + "QueryPeiyinFollowReadHandler&id=" + shareId, new HashMap(), listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String json) {
                return parse(json);
            }
        });
    }

    /** One sentence by id; null when the server has none. */
    public void detailFollowRead(String id, HttpModuleHandleListener listener) {
        handle(API + "QueryFollowReadDetailHandler&id=" + id, new HashMap(), listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String json) {
                List<FollowRead> list = parse(json);
                // When the answer holds several sentences, only the first is returned.
                return list.isEmpty() ? null : list.get(0);
            }
        });
    }

    /** The "datas" list of the answer with each content decrypted. */
    static List<FollowRead> parse(String json) {
        Map map = ETMan.getMananger().getGson().fromJson(json, HashMap.class);
        // The objects are filled from the map's "datas" list, and content is decrypted in place
        // below.
        List<FollowRead> list = ReflectionUtil.fillMapByReflect(FollowRead.class, map);
        for (FollowRead f : list) {
            if (!TextUtils.isEmpty(f.getContent())) {
                try {
                    // Content arrives as base64 of encrypted text; a failure throws with the
                    // sentence id, so one bad sentence fails the whole parse.
                    f.setContent(EncryptUtil.decrypt(EncryptUtil.decodeBase64(f.getContent())));
                } catch (Exception e) {
                    throw new IllegalStateException("cannot decrypt follow-read " + f.getId(), e);
                }
            }
        }
        return list;
    }

    public void saveFollowReads(List<FollowRead> list, String sourceId, String source) {
        // The key joins source and id, e.g. source "course" and id "42" give
        // "followread_course_42"; saving again for the same pair overwrites the earlier list.
        savePref("followread_" + source + "_" + sourceId, ETMan.getMananger().getGson().toJson(list));
    }

    /** The cached sentences; empty when none are cached. */
    public List loadFollowReads(String sourceId, String source) {
        // Same key shape as saveFollowReads, so both must be given the same source and id.
        String json = getPref("followread_" + source + "_" + sourceId, "");
        Map map = new HashMap();
        if (!TextUtils.isEmpty(json)) {
            // The cached array is wrapped under "datas" so the same filling as for server answers
            // applies; parse is not run, so content is used as stored, and nothing cached gives an
            // empty map and so an empty list.
            map.put("datas", ETMan.getMananger().getGson().fromJson(json, List.class));
        }
        return ReflectionUtil.fillMapByReflect(FollowRead.class, map);
    }
}
