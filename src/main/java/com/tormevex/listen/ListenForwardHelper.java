package com.tormevex.listen;

import android.app.Activity;
import android.content.Intent;

import com.tormevex.bbctingli.listen.LazyReadListenerPowerBrowser;
import com.tormevex.ebase.data.ListenActicle;

/**
 * Opens the listen search and the article feedback screens.
 */
public class ListenForwardHelper {

    public static void toListenQuery(Activity activity) {
        activity.startActivity(new Intent(activity, ListenQueryActivity.class));
    }

    /** The article goes in the extra LazyReadListenerPowerBrowser.EXTRA_ACTICLE ("la"). */
    public static void toListenFeedActivity(Activity activity, ListenActicle acticle) {
        Intent intent = new Intent(activity, ListenFeedActivity.class);
        intent.putExtra(LazyReadListenerPowerBrowser.EXTRA_ACTICLE, acticle);
        activity.startActivity(intent);
    }
}
