package com.tormevex.bbctingli;

import android.view.View;

import com.tormevex.base.UserConfig;
import com.tormevex.base.http.MonitorDataMan;
import com.tormevex.sdk.nativeads.NativeResponse;
import com.tormevex.sdk.nativeads.TataNative;
import com.tormevex.stat.graph.StatGraph;

import java.util.HashMap;

/**
 * Counts the impressions and clicks of the ads in a category grid.
 */
class MeiwenAdEventListener implements TataNative.TataNativeEventListener {
    final MeiwenIndexFragment fragment;

    MeiwenAdEventListener(MeiwenIndexFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNativeImpression(View adView, NativeResponse response) {
        String ddid = response.getCreativeId() + "";
        MonitorDataMan.getDataMan().transfer(ddid, UserConfig.product + "-meiwen-impress");
        StatGraph.doPageStat(fragment.getActivity(), UserConfig.product + "-meiwen-impress", ddid, new HashMap<String, String>());
    }

    @Override
    public void onNativeClick(View adView, NativeResponse response) {
        String ddid = response.getCreativeId() + "";
        MonitorDataMan.getDataMan().transfer(ddid, UserConfig.product + "-meiwen-click");
        StatGraph.doPageStat(fragment.getActivity(), UserConfig.product + "-meiwen-click", ddid, new HashMap<String, String>());
    }
}
