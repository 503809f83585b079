/*
 * Receives the result of the article fetch started by launchBrowser. On a non-null result it
 * records the article passed in to history and starts the listening screen with the fetched
 * article. Failure or a null result shows a toast.
 */
package com.tormevex.bbctingli.listen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.util.ToastUtils;
import com.tormevex.bbctingli.R;
import com.tormevex.ebase.record.ActicleRecordManager;
import com.tormevex.ebase.data.ListenActicle;

class ListenArticleLoadListener implements HttpModuleHandleListener {
    private final Context context;
    private final ListenActicle article;

    ListenArticleLoadListener(ListenActicle article, Context context) {
        this.article = article;
        this.context = context;
    }

    @Override
    public void onFail(Object data, String errMsg) {
        ToastUtils.show("无法获取听力文件");
    }

    @Override
    public void onComplete(Object data, Object result) {
        if (result == null) {
            ToastUtils.show("无法获取听力文件");
        } else {
            ActicleRecordManager.getInstance().saveRecord(this.article);
            Intent intent = new Intent(context, LazyReadListenerPowerBrowser.class);
            // The screen shows the fetched result cast to ListenActicle, while history above
            // records the object given to the constructor.
            intent.putExtra(LazyReadListenerPowerBrowser.EXTRA_ACTICLE, (ListenActicle) result);
            // NEW_TASK lets a non-Activity context start the screen. An Activity instead uses
            // startActivityForResult with request code 0 and the open animation.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                activity.startActivityForResult(intent, 0);
                activity.overridePendingTransition(R.anim.base_open_in_anim, R.anim.base_open_out_anim);
            } else {
                context.startActivity(intent);
            }
        }
    }
}
