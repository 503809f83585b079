/*
 * Shows text capped at three lines inside a vertical layout, and a tap anywhere on the layout
 * flips between that cap and no limit. The expanded flag and the inner TextView's line limit are
 * kept in step by the click handler and by setDesc.
 */
package com.tormevex.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Text shown collapsed to a few lines; tapping it toggles between collapsed and full.
 */
public class CollapsibleTextView extends LinearLayout {

    private static final int COLLAPSED_LINES = 3;

    private final TextView textView;
    private boolean expanded;

    public CollapsibleTextView(Context context) {
        this(context, null);
    }

    public CollapsibleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        textView = new TextView(context);
        textView.setMaxLines(COLLAPSED_LINES);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                expanded = !expanded;
                textView.setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
            }
        });
    }

    public void setDesc(CharSequence text, TextView.BufferType type) {
        // New text always starts collapsed, whatever state the previous text was left in.
        expanded = false;
        textView.setMaxLines(COLLAPSED_LINES);
        textView.setText(text, type);
    }
}
