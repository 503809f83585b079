/*
 * A ViewPager that does not respond to swipes by default. Touch interception and handling pass to
 * ViewPager only while intercepting is true, which setIntercepting controls.
 */
package com.tormevex.bbctingli;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class HomeViewPager extends ViewPager
{
	private boolean intercepting=false;
    public HomeViewPager(Context context)
    {
        super(context);
    }


    public HomeViewPager(Context context,AttributeSet attrs) {
      super(context, attrs);
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
    	// When false, returning false leaves touches to the child views, and onTouchEvent likewise
    	// keeps the pager from scrolling on a drag.
    	if(intercepting){
    		return super.onInterceptTouchEvent(ev);
    	}else{
        	return false;
    	}
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
    	if(intercepting){
    		return super.onTouchEvent(ev);
    	}else{
        	return false;
    	}
    }
	public boolean isIntercepting() {
		return intercepting;
	}
	public void setIntercepting(boolean intercept) {
		this.intercepting = intercept;
	}
    
}
