package com.tormevex.video.listen;

import com.tormevex.base.http.HttpModuleHandleListener;

/**
 * One callback for both outcomes of a request: the result and no error text, or no result and
 * the error text.
 */
public abstract class OnCompleteListener implements HttpModuleHandleListener {

    public abstract void onComplete(Object obj, String errorInfo);

    @Override
    public void onComplete(Object tag, Object data) {
        onComplete(data, null);
    }

    @Override
    public void onFail(Object tag, String msg) {
        onComplete(null, msg);
    }
}
