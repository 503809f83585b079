package com.tormevex.listen;

import android.content.Context;

import com.tormevex.bbctingli.listen.LazyReadListenerPowerBrowser;
import com.tormevex.ebase.data.ListenActicle;

/**
 * How other screens open the listening player (LazyReadListenerPowerBrowser) with an article they
 * hold, and hear when it closes.
 */
public class ListenerPowerBrowser {

    public interface ListenFinishListener {
        void finish(Context context);
    }

    /** One listener at a time; it is called each time the player finishes. */
    public static void setFinishListener(final ListenFinishListener listener) {
        LazyReadListenerPowerBrowser.setFinishListener(new LazyReadListenerPowerBrowser.FinishListener() {
            @Override
            public void onFinish(Context context) {
                listener.finish(context);
            }
        });
    }

    public static void open(ListenActicle acticle, Context context) {
        LazyReadListenerPowerBrowser.launchBrowser(acticle, context);
    }
}
