package com.tormevex.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** Circular progress view of the dubbing preview rows (only held in a map there). */
public class RoundProgressBar extends View {

    public RoundProgressBar(Context context) {
        super(context);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
