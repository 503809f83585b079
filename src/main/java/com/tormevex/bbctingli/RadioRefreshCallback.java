/*
 * Handles the radio list for RadioMallFragment's pull-to-refresh. The result goes to showRadios,
 * and a failure only ends the refresh animation, so the old list stays.
 */
package com.tormevex.bbctingli;

import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.ebase.data.Radio;

import java.util.List;

/**
 * Fresh radios replace the list; showRadios stops the spinner.
 */
class RadioRefreshCallback implements HttpModuleHandleListener {
    final RadioMallFragment fragment;

    RadioRefreshCallback(RadioMallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFail(Object request, String msg) {
        // Without this, the spinner would keep turning after a failed request.
        fragment.refreshLayout.setRefreshing(false);
    }

    @Override
    public void onComplete(Object request, Object result) {
        fragment.showRadios((List<Radio>) result);
    }
}
