/*
 * Lazily creates one shared h instance on the first call and returns that same instance
 * afterwards, ignoring later contexts.
 */
package com.tormevex.video.index;

import android.content.Context;

import com.a.a.h;

public class VideoCacheProxyMgr {
    private static h proxy ;
    public static h getProxy(Context context){
        if(proxy == null){
            proxy = newProxy(context);
        }
        return proxy;
    }

    private static h newProxy(Context context){
        final h proxy = new h(context);
        return proxy;
    }
}
