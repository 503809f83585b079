/*
 * Gives popups their own type in this package while PopupWindow does all construction and
 * dismissal, so callers must set the content, size and focus through the inherited setters.
 */
package com.tormevex.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.PopupWindow;

/**
 * Subclass that only mirrors every PopupWindow constructor. dismiss just delegates, so its
 * behaviour matches PopupWindow.
 */
public class NewsPopupWindow extends PopupWindow{
	
	/**
	 * Creates an empty 0x0 popup, so a content view and size must be set before it is shown.
	 */
	public NewsPopupWindow() {
		super();
	}

	public NewsPopupWindow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public NewsPopupWindow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NewsPopupWindow(Context context) {
		super(context);
	}

	/**
	 * Width and height are pixels or LayoutParams constants such as WRAP_CONTENT.
	 */
	public NewsPopupWindow(int width, int height) {
		super(width, height);
	}

	public NewsPopupWindow(View contentView, int width, int height, boolean focusable) {
		super(contentView, width, height, focusable);
	}

	public NewsPopupWindow(View contentView) {
		super(contentView);
	}
	
	@Override
	public void dismiss() {
		// Without this call the window would stay on screen and the dismiss listener would not
		// run.
		super.dismiss();
	}

}
