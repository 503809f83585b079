package com.tormevex.rwordbook;

import android.media.MediaPlayer;
import android.text.TextUtils;

import com.tormevex.base.ETMan;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.http.IHttpJsonConvert;
import com.tormevex.base.http.SuperDataMan;
import com.tormevex.base.util.ToastUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Word meanings from the server and the word book kept on the device (prefs, a JSON list of
 * entries: word, phonetic, meaning, sentence, articleId, source). Owns the player for words'
 * sounds.
 */
public class WordBookDataMan extends SuperDataMan {
    private static final String KEY_WORDS = "wordbook_words";
    private static WordBookDataMan dataMan;
    private MediaPlayer mediaPlayer;

    private WordBookDataMan() {
    }

    public static synchronized WordBookDataMan getWordBookDataMan() {
        if (dataMan == null) {
            dataMan = new WordBookDataMan();
        }
        return dataMan;
    }

    public synchronized MediaPlayer getMediaPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        return mediaPlayer;
    }

    /** Delivers the word's entry (word, phonetic, meaning, audioUrl) as a Map, or null if unknown. */
    public void lookupWord(String word, HttpModuleHandleListener listener) {
        String url;
        try {
            url = "http://api.example/listenapi/api.s?h=QueryWordHandler&word="
                    + URLEncoder.encode(word.trim().toLowerCase(Locale.US), "utf-8");
        } catch (Exception e) {
            listener.onFail(null, e.getMessage());
            return;
        }
        handle(url, new HashMap(), listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String json) {
                return ETMan.getMananger().getGson().fromJson(json, HashMap.class).get("data");
            }
        });
    }

    public void playWord(String url) {
        MediaPlayer player = getMediaPlayer();
        try {
            player.reset();
            player.setDataSource(url);
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            player.prepareAsync();
        } catch (Exception e) {
            ToastUtils.show("播放失败");
        }
    }

    private List<Map<String, String>> loadWords() {
        String json = getPref(KEY_WORDS, "");
        List<Map<String, String>> words = TextUtils.isEmpty(json) ? null
                : ETMan.getMananger().getGson().fromJson(json, List.class);
        return words == null ? new ArrayList<Map<String, String>>() : words;
    }

    /** Adds the entry; an earlier entry of the same word for the same article is replaced. */
    public synchronized void addWord(Map<String, String> entry) {
        List<Map<String, String>> words = loadWords();
        for (int i = words.size() - 1; i >= 0; i--) {
            Map<String, String> w = words.get(i);
            if (TextUtils.equals(w.get("word"), entry.get("word")) && TextUtils.equals(w.get("articleId"), entry.get("articleId"))) {
                words.remove(i);
            }
        }
        words.add(entry);
        savePref(KEY_WORDS, ETMan.getMananger().getGson().toJson(words));
    }

    /** The entries added from this article (every article when null) and source, newest first. */
    public synchronized List<Map<String, String>> listWords(String articleId, String source) {
        List<Map<String, String>> result = new ArrayList<Map<String, String>>();
        for (Map<String, String> w : loadWords()) {
            if ((articleId == null || TextUtils.equals(w.get("articleId"), articleId)) && TextUtils.equals(w.get("source"), source)) {
                result.add(0, w);
            }
        }
        return result;
    }
}
