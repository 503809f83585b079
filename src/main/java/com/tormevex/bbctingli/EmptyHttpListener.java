/*
 * No-op listener that discards both outcomes, letting loadFollowRead refresh silently after cached
 * results reached the real listener.
 */
package com.tormevex.bbctingli;

import com.tormevex.base.http.HttpModuleHandleListener;

class EmptyHttpListener implements HttpModuleHandleListener {
	final TingShuDataMan dataMan;
	EmptyHttpListener(TingShuDataMan dataMan) {
		this.dataMan = dataMan;
	}

	public void onFail(Object request, String msg) {
	}

	public void onComplete(Object request, Object result) {
	}
}
