package com.tormevex.kouyu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tormevex.bbctingli.ArticleNavigator;
import com.tormevex.ebase.data.TataActicle;

/**
 * Navigation into the dubbing screens.
 */
public class KouyuForwardHelper {

    /** The dubbing detail of a listen article (extra "acticle", its target the ListenActicle). */
    public static void toPeiyinDetailActivity(Context context, TataActicle acticle) {
        Intent intent = new Intent(context, PeiyinDetailActivity.class);
        intent.putExtra("acticle", acticle);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.base_open_in_anim, R.anim.base_open_out_anim);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * "Speak" on the top list: the app has no course screen of its own, so the lessons to dub are
     * chosen from the home lists.
     */
    public static void toKouyuCourseActivity(Activity activity) {
        ArticleNavigator.openHome(activity);
    }
}
