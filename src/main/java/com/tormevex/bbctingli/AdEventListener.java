package com.tormevex.bbctingli;

import android.content.Context;
import android.view.View;

import com.tormevex.base.UserConfig;
import com.tormevex.base.http.MonitorDataMan;
import com.tormevex.sdk.nativeads.NativeResponse;
import com.tormevex.sdk.nativeads.TataNative;
import com.tormevex.stat.graph.StatGraph;

import java.util.HashMap;

/**
 * Reports impressions and clicks of the list ads to the monitor and the page statistics, as
 * VideoDailyIndexFragment does. The other screens' ad-event listeners share this body.
 */
class AdEventListener implements TataNative.TataNativeEventListener {
    final Context context;

    AdEventListener(DailyIndexFragment fragment) {
        this(fragment.getActivity());
    }

    AdEventListener(Context context) {
        this.context = context;
    }

    @Override
    public void onNativeImpression(View adView, NativeResponse response) {
        report(response, UserConfig.product + "-dingyue-impress");
    }

    @Override
    public void onNativeClick(View adView, NativeResponse response) {
        report(response, UserConfig.product + "-dingyue-click");
    }

    private void report(NativeResponse response, String event) {
        String ddid = response.getCreativeId() + "";
        MonitorDataMan.getDataMan().transfer(ddid, event);
        StatGraph.doPageStat(context, event, ddid, new HashMap<String, String>());
    }
}
