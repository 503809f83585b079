/*
 * Starts WordBookListActivity with the article id in "id" and the source in "source", the extras
 * that screen reads, and plays the app's open animation in place of the default transition.
 */
package com.tormevex.rwordbook;

import android.app.Activity;
import android.content.Intent;

import com.tormevex.bbctingli.R;

/**
 * Opens the word book of an article.
 */
public class WordBookForwardHelper {

    public static void toWordbookListenListActivity(String articleId, String source, Activity activity) {
        Intent intent = new Intent(activity, WordBookListActivity.class);
        intent.putExtra("id", articleId);
        intent.putExtra("source", source);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.base_open_in_anim, R.anim.base_open_out_anim);
    }
}
