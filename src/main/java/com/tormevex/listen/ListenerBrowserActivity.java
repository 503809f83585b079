package com.tormevex.listen;

import android.content.Context;

import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.util.ToastUtils;
import com.tormevex.bbctingli.listen.LazyReadListenerPowerBrowser;
import com.tormevex.ebase.data.ListenActicle;

/**
 * How list screens open the listening player with only an article id: the article is fetched
 * first, then handed to LazyReadListenerPowerBrowser.
 */
public class ListenerBrowserActivity {

    public static void openById(Long id, final Context context) {
        ListenDataMan.getListenDataMan().listArticle(id, new HttpModuleHandleListener() {
            @Override
            public void onFail(Object request, String msg) {
                ToastUtils.show("无法获取听力文件");
            }

            @Override
            public void onComplete(Object request, Object result) {
                if (result == null) {
                    ToastUtils.show("无法获取听力文件");
                } else {
                    LazyReadListenerPowerBrowser.launchBrowser((ListenActicle) result, context);
                }
            }
        });
    }

    /** Opens follow-read items and items from messages; the player is the same. */
    public static void openMsgById(Long id, Context context) {
        openById(id, context);
    }
}
