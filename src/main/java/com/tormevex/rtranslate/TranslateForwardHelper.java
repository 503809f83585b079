package com.tormevex.rtranslate;

import android.app.Activity;
import android.view.Gravity;

/**
 * Translates a piece of text: its meaning is looked up like a word's and shown in the middle of
 * the screen.
 */
public class TranslateForwardHelper {

    public static void toTranslateActivity(Activity activity, String text) {
        WordQuery query = new WordQuery();
        query.setWord(text);
        query.setSentence(text);
        new WordLookupDialog(activity, query).showShare(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }
}
