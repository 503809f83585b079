package com.tormevex.ebase.basic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.tormevex.bbctingli.ArticleNavigator;
import com.tormevex.bbctingli.Tabhome;
import com.tormevex.ebase.data.ListenActicle;
import com.tormevex.ebase.data.Note;
import com.tormevex.ebase.data.TataActicle;
import com.tormevex.kouyu.PeiyinBrowserActivity;
import com.tormevex.listen.ListenForwardHelper;
import com.tormevex.listen.question.QuestionForwardHelper;
import com.tormevex.note.NoteDetailActivity;
import com.tormevex.readfollow.FollowReadDetailActivity;

/**
 * Navigation entry points used outside the app's own package; each hands on to the screen's own
 * opener.
 */
public class GlobalHelper {

    /** Opens an item by id and kind code ("listen"/"audio", "radio", "baike", "followread"). */
    public static void open(String id, String type, Context context) {
        ArticleNavigator.openByType(id, type, context);
    }

    public static void open(TataActicle acticle, Activity activity) {
        ArticleNavigator.openArticle(acticle, activity);
    }

    public static void openNote(Context context, Note note) {
        NoteDetailActivity.open(note, context);
    }

    /** One follow-read sentence. */
    public static void openFollow(String sentenceId, Context context) {
        FollowReadDetailActivity.open(sentenceId, context);
    }

    /** The follow-read list of an article. */
    public static void openFollowByTarget(String targetId, String type, Activity activity) {
        PeiyinBrowserActivity.openFollowRead(targetId, type, activity);
    }

    public static void openListenQestion(Activity activity, ListenActicle acticle) {
        QuestionForwardHelper.toQuestionDetailActivity(activity, acticle, String.valueOf(acticle.getId()));
    }

    public static void openListenFeed(Activity activity, ListenActicle acticle) {
        ListenForwardHelper.toListenFeedActivity(activity, acticle);
    }

    /**
     * A tap on v shows the community (圈子) tab of the home screen, the app's only community
     * page.
     */
    public static void bindToQuanziIndex(View v, final Context context, String userId) {
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tabhome home = Tabhome.getInstance();
                Intent intent = new Intent(context, Tabhome.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                if (home != null) {
                    home.new TabClickListener(1).onClick(view);
                }
            }
        });
    }
}
