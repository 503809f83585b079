package com.tormevex.base.http;

/**
 * Result of a request of SuperDataMan; both methods are called on the main thread. The first
 * argument is the request's tag.
 */
public interface HttpModuleHandleListener {

    void onFail(Object request, String msg);

    void onComplete(Object request, Object result);
}
