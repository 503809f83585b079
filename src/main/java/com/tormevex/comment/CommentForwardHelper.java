/*
 * Opens CommentListActivity for one target, passing the extras "id", "title" and "type" that the
 * list screen reads, then plays the app's open animation.
 */
package com.tormevex.comment;

import android.app.Activity;
import android.content.Intent;

import com.tormevex.bbctingli.R;

/**
 * Opens the full comment list of a target.
 */
public class CommentForwardHelper {

    public static void toCommentActivity(Activity activity, Long targetId, String title, String type) {
        // A null activity or target id opens nothing, but title and type may be null.
        if (activity == null || targetId == null) {
            return;
        }
        Intent intent = new Intent(activity, CommentListActivity.class);
        intent.putExtra("id", targetId);
        intent.putExtra("title", title);
        intent.putExtra("type", type);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.base_open_in_anim, R.anim.base_open_out_anim);
    }
}
