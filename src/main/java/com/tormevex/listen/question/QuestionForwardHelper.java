package com.tormevex.listen.question;

import android.app.Activity;

import com.tormevex.comment.CommentForwardHelper;
import com.tormevex.ebase.data.ListenActicle;

/**
 * The questions asked on an article: its comments of type "question", with a box to ask one.
 */
public class QuestionForwardHelper {

    public static void toQuestionDetailActivity(Activity activity, ListenActicle acticle, String articleId) {
        CommentForwardHelper.toCommentActivity(activity, Long.valueOf(articleId), acticle.getTitle(), "question");
    }
}
