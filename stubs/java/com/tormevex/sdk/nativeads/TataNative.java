/*
 * Stand-in for the outside ad network SDK (native ads). No ad network is reached: every request
 * answers "no ad" through the listener the caller gave, on the main thread.
 */
package com.tormevex.sdk.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class TataNative {

    /** Answer to makeRequest(): an ad, or no ad. */
    public interface TataNativeNetworkListener {
        void onNativeLoad(NativeResponse response);

        void onNativeFail(String errorCode);
    }

    /** Impressions and clicks of ads placed in lists. */
    public interface TataNativeEventListener {
        void onNativeImpression(View adView, NativeResponse response);

        void onNativeClick(View adView, NativeResponse response);
    }

    private final TataNativeNetworkListener listener;

    public TataNative(Context context, String adUnitId, TataNativeNetworkListener listener) {
        this.listener = listener;
    }

    public void makeRequest() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onNativeFail("NETWORK_NO_FILL");
            }
        });
    }
}
