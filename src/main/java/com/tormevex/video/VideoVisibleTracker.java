/*
 * Polls a set of views once a second and tells a listener each time a view starts or stops being
 * at least half on screen. A Timer thread only posts an empty message. The Handler, built on the
 * thread that constructs the tracker, walks mVideoMap and compares each view's current state with
 * its last state in continueVisibleMap. It calls visibleView or invisibleView only when that state
 * changes. destroy stops the polling and drops the listener.
 */
package com.tormevex.video;

import android.graphics.Rect;
import android.os.Handler;
import android.view.View;

import com.tormevex.base.http.EToolLog;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.WeakHashMap;

public class VideoVisibleTracker {
	VisibleListener mVisibleListener;
	private Timer visibleTimer;
	final WeakHashMap<View, NativeVideoAd> mVideoMap;
	private final Rect mClipRect = new Rect();
	Handler handler = new Handler();
	/**
	 * Static, so last states are shared by every tracker instance; weak keys let entries go once a
	 * view is collected.
	 */
	static WeakHashMap<View, Integer> continueVisibleMap = new WeakHashMap<View, Integer>();
	public VideoVisibleTracker(final WeakHashMap<View, NativeVideoAd> mVideoMap, VisibleListener mVisibleListener){
		this.mVideoMap = mVideoMap;
		this.mVisibleListener = mVisibleListener;
		handler = new Handler(){
			@Override
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				VisibleListener listener = VideoVisibleTracker.this.mVisibleListener;
				if (listener == null) {
					return;
				}
				for(Map.Entry<View, NativeVideoAd> entry : mVideoMap.entrySet()){
					View view = entry.getKey();
					Integer lastStatus = continueVisibleMap.get(view);
					if(lastStatus == null){
						// Starting at -1 matches neither branch, so the first check of a view
						// always reports it as visible or invisible.
						lastStatus = -1;// -1: not yet known, 0: invisible, 1: visible
					}
					if(isVisible(view)){
						if(lastStatus != 1){
							continueVisibleMap.put(view, 1);
							listener.visibleView(view, entry.getValue());
						}
					}else{
						if(lastStatus != 0){
							continueVisibleMap.put(view, 0);
							listener.invisibleView(view, entry.getValue());
						}
					}
				}
			};
		};
		visibleTimer = new Timer();
		// First check runs at once, then every 1000 ms until destroy.
		visibleTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				// Views are never touched on the timer thread; the check itself runs in
				// handleMessage.
				handler.sendMessage(handler.obtainMessage());
			}
		}, 0, 1000);
		
	}
	
	public void destroy(){
		try {
			visibleTimer.cancel();
			// With the listener null, a message already queued returns early instead of calling
			// back.
			mVisibleListener = null;
		} catch (Exception e) {
			EToolLog.w("video visible tracker destroy fails!");
		}
	}
	
	public boolean isVisible(View view) {
        if (null == view) {
            return false;
        }

        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }

        // getGlobalVisibleRect fills mClipRect with the on-screen part and returns false when none
        // of the view is shown.
        if (view.getParent() == null || !view.getGlobalVisibleRect(mClipRect)) {
            return false;
        }

        // Make sure the view is at least 50% on screen.
        final long visibleViewArea = (long) mClipRect.height() * mClipRect.width();
        final long totalViewArea = (long) view.getHeight() * view.getWidth();
        // A view not yet laid out has zero size and is treated as invisible.
        if (totalViewArea <= 0) {
            return false;
        }
        // Longs keep the products from overflowing. For a 100x100 view with a 100x40 visible part,
        // 100*4000 = 400000 < 50*10000 = 500000, so it is not visible.
        if (100 * visibleViewArea < 50 * totalViewArea) {
            return false;
        }

        return 100 * visibleViewArea >= 50 * totalViewArea;
    }
	
	public interface VisibleListener{
		public void visibleView(View view, NativeVideoAd ad);
		public void invisibleView(View view, NativeVideoAd ad);
	}

}
