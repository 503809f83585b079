/*
 * Builds a focusable popup for one WordQuery and shows it either with a given gravity or at the
 * tapped word. It then asks WordBookDataMan for the word's meaning and fills the phonetic, meaning
 * and sound views when the answer arrives. That answer is kept in the word field, which the sound
 * button and the add button read later. Adding also records the query's sentence, the article id
 * from the hosting screen's "la" extra when it holds a ListenActicle, and the source "listen",
 * then closes the popup.
 */
package com.tormevex.rtranslate;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.util.DensityUtil;
import com.tormevex.base.util.ToastUtils;
import com.tormevex.bbctingli.R;
import com.tormevex.ebase.data.ListenActicle;
import com.tormevex.rwordbook.WordBookDataMan;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A popup at the tapped word with its meaning from the server, a button to hear it and one to add
 * it to the word book of the article open in the screen (the screen's "la" extra).
 */
public class WordLookupDialog {
    private final Activity activity;
    private final WordQuery query;
    private final PopupWindow popup;
    private final TextView phoneticText;
    private final TextView meaningText;
    private final View soundBtn;
    /**
     * The server's answer for the word; it is null until the lookup completes and stays null when
     * nothing is found, in which case addToWordBook saves the entry without phonetic and meaning.
     */
    private Map word;

    public WordLookupDialog(Activity activity, WordQuery query) {
        this.activity = activity;
        this.query = query;
        View layout = LayoutInflater.from(activity).inflate(R.layout.word_lookup_dialog, null);
        ((TextView) layout.findViewById(R.id.wordText)).setText(query.getWord());
        phoneticText = (TextView) layout.findViewById(R.id.phoneticText);
        meaningText = (TextView) layout.findViewById(R.id.meaningText);
        soundBtn = layout.findViewById(R.id.soundBtn);
        soundBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WordBookDataMan.getWordBookDataMan().playWord((String) word.get("audioUrl"));
            }
        });
        layout.findViewById(R.id.addWordBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addToWordBook();
            }
        });
        // The width is 260dp converted to pixels and the height wraps the content; the final true
        // makes the popup focusable, so it takes touches and the back key.
        popup = new PopupWindow(layout, DensityUtil.dip2px(activity, 260), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setOutsideTouchable(true);
        // Setting a background drawable together with setOutsideTouchable lets a tap outside the
        // popup close it.
        popup.setBackgroundDrawable(new ColorDrawable(0xfffafafa));
    }

    /**
     * Shows the popup with gravity and offset x, y in the anchor's window; with gravity 0 it is
     * placed at the tapped word (the query's page position on the anchor), moved by x, y. Then the
     * meaning is looked up.
     */
    public void showShare(View anchor, int gravity, int x, int y) {
        // Gravity 0 means "place at the word": the anchor's position in its window plus the
        // query's x, y read as dp. For example, an anchor at (0, 120) with query x "50" and y "30"
        // on a 2x screen gives x = 100 and y = 180, plus the caller's offsets, with TOP|LEFT
        // gravity.
        if (gravity == 0) {
            int[] loc = new int[2];
            anchor.getLocationInWindow(loc);
            x += loc[0] + DensityUtil.dip2px(activity, parse(query.getX()));
            y += loc[1] + DensityUtil.dip2px(activity, parse(query.getY()));
            gravity = Gravity.TOP | Gravity.LEFT;
        }
        popup.showAtLocation(anchor, gravity, x, y);
        // The lookup starts only after the popup is shown, so the popup appears at once with just
        // the word, and the meaning fills in when the callback arrives.
        WordBookDataMan.getWordBookDataMan().lookupWord(query.getWord(), new HttpModuleHandleListener() {
            @Override
            public void onFail(Object tag, String msg) {
                meaningText.setText("查询失败");
            }

            @Override
            public void onComplete(Object tag, Object data) {
                word = (Map) data;
                if (word == null) {
                    meaningText.setText("未找到释义");
                    return;
                }
                phoneticText.setText((String) word.get("phonetic"));
                meaningText.setText((String) word.get("meaning"));
                soundBtn.setVisibility(TextUtils.isEmpty((String) word.get("audioUrl")) ? View.GONE : View.VISIBLE);
            }
        });
    }

    /**
     * A null or unparsable coordinate becomes 0, which puts the popup at the anchor's window
     * origin plus the offsets.
     */
    private static float parse(String s) {
        try {
            return Float.parseFloat(s);
        } catch (Exception e) {
            return 0;
        }
    }

    private void addToWordBook() {
        Map<String, String> entry = new HashMap<String, String>();
        entry.put("word", query.getWord());
        entry.put("sentence", query.getSentence());
        if (word != null) {
            entry.put("phonetic", (String) word.get("phonetic"));
            entry.put("meaning", (String) word.get("meaning"));
        }
        Serializable article = activity.getIntent().getSerializableExtra("la");
        if (article instanceof ListenActicle) {
            entry.put("articleId", String.valueOf(((ListenActicle) article).getId()));
        }
        entry.put("source", "listen");
        WordBookDataMan.getWordBookDataMan().addWord(entry);
        ToastUtils.show("已加入生词本");
        popup.dismiss();
    }
}
