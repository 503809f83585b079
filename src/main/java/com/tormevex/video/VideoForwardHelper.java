/*
 * Opens the screens a video list links to. A source's video list is started here with this
 * module's open animation, and a category's articles are handed to ArticleNavigator.
 */
package com.tormevex.video;

import android.app.Activity;
import android.content.Intent;

import com.tormevex.bbctingli.ArticleNavigator;
import com.tormevex.video.index.VideoBySubscriptionActivity;

public class VideoForwardHelper {

    /** The videos of one source: query is its code (sourceSite), showQuery its name. */
    public static void toVideoBySubcriptionActivity(Activity activity, String query, String showQuery) {
        Intent intent = new Intent(activity, VideoBySubscriptionActivity.class);
        intent.putExtra("query", query);
        intent.putExtra("showQuery", showQuery);
        activity.startActivity(intent);
        // This must come right after startActivity so the animation applies to this transition.
        activity.overridePendingTransition(R.anim.base_open_in_anim, R.anim.base_open_out_anim);
    }

    public static void toCategoryActicleActivity(Activity activity, String code, String category) {
        ArticleNavigator.openCategoryArticles(activity, code, category);
    }
}
