/*
 * Builds a horizontally scrolling row of equal-weight text tabs from a ViewPager's page titles,
 * and draws dividers, a full-width underline and an indicator under the current tab. setViewPager
 * creates the tabs and registers the strip as page listener. onPageSelected and the text colour
 * setters go through updateTabs to recolour the tab texts, while the lines are painted in onDraw
 * from the current field. Page events are relayed to the optional listener after the strip has
 * updated itself.
 */
package com.tormevex.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Scrollable row of tabs titled by the ViewPager's page titles; tapping a tab selects its page,
 * the selected tab is underlined and drawn in the selected colour. Page changes are passed on to
 * the listener set with setOnPageChangeListener.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    private final LinearLayout tabs;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager pager;
    private ViewPager.OnPageChangeListener listener;
    private int current;
    private int textColor = 0xff666666;
    /**
     * Selected and normal text default to the same grey, so the current tab stands out only by its
     * indicator until a selected colour is set.
     */
    private int selectedTextColor = 0xff666666;
    private int indicatorColor = 0xff666666;
    private int dividerColor = 0x1a000000;
    private int indicatorHeight;
    private int underlineHeight;
    /**
     * The strip's underline always uses this fixed colour; setDividerColor changes only the
     * dividers between tabs.
     */
    private static final int UNDERLINE_COLOR = 0x1a000000;
    /**
     * Used as the dividers' top and bottom inset and, doubled, as each tab's side padding: 12dp
     * and 24dp.
     */
    private final int dividerPadding;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill-viewport stretches the tab row to the strip width when the tabs are narrower,
        // letting their equal weights share it.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // Needed because a ViewGroup skips onDraw by default, and the lines are drawn there.
        setWillNotDraw(false);
        tabs = new LinearLayout(context);
        tabs.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        float density = getResources().getDisplayMetrics().density;
        indicatorHeight = (int) (3 * density);
        underlineHeight = (int) (1 * density);
        dividerPadding = (int) (12 * density);
    }

    public void setViewPager(ViewPager pager) {
        if (this.pager != null) {
            this.pager.removeOnPageChangeListener(this);
        }
        this.pager = pager;
        pager.addOnPageChangeListener(this);
        tabs.removeAllViews();
        // The pager must already have an adapter; the tabs are rebuilt from scratch on each call.
        int count = pager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            int pad = dividerPadding * 2;
            tab.setPadding(pad, 0, pad, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the pager field at tap time, so tabs act on the pager most recently
                    // set.
                    PagerSlidingTabStrip.this.pager.setCurrentItem(position);
                }
            });
            tabs.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        current = pager.getCurrentItem();
        updateTabs();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    public void setTextColor(int color) {
        // Text colours live on the tab views, so they are reapplied through updateTabs; the line
        // colours only need a redraw.
        textColor = color;
        updateTabs();
    }

    public void setTextColorResource(int resId) {
        setTextColor(getResources().getColor(resId));
    }

    public void setSelectedTextColor(int color) {
        selectedTextColor = color;
        updateTabs();
    }

    public void setSelectedTextColorResource(int resId) {
        setSelectedTextColor(getResources().getColor(resId));
    }

    public void setIndicatorColor(int color) {
        indicatorColor = color;
        invalidate();
    }

    public void setIndicatorColorResource(int resId) {
        setIndicatorColor(getResources().getColor(resId));
    }

    public void setDividerColor(int color) {
        dividerColor = color;
        invalidate();
    }

    public void setDividerColorResource(int resId) {
        setDividerColor(getResources().getColor(resId));
    }

    public void setIndicatorHeight(int px) {
        indicatorHeight = px;
        invalidate();
    }

    /** Height of the line under the whole strip. */
    public void setUnderlineHeight(int px) {
        underlineHeight = px;
        invalidate();
    }

    private void updateTabs() {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            ((TextView) tabs.getChildAt(i)).setTextColor(i == current ? selectedTextColor : textColor);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (tabs.getChildCount() == 0) {
            return;
        }
        int height = getHeight();
        paint.setColor(dividerColor);
        // Draws a one-pixel divider at the right edge of every tab but the last, inset at top and
        // bottom.
        for (int i = 0; i < tabs.getChildCount() - 1; i++) {
            View tab = tabs.getChildAt(i);
            canvas.drawRect(tab.getRight(), dividerPadding, tab.getRight() + 1, height - dividerPadding, paint);
        }
        paint.setColor(UNDERLINE_COLOR);
        canvas.drawRect(0, height - underlineHeight, tabs.getWidth(), height, paint);
        // Clamped so a current position past the last tab still underlines the last one.
        View selected = tabs.getChildAt(Math.min(current, tabs.getChildCount() - 1));
        paint.setColor(indicatorColor);
        canvas.drawRect(selected.getLeft(), height - indicatorHeight, selected.getRight(), height, paint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        current = position;
        updateTabs();
        View tab = tabs.getChildAt(position);
        if (tab != null) {
            // Scrolls to centre the tab: with a 360px strip, a 120px tab at x 500 scrolls to 380.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
