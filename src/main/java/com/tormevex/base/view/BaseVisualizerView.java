package com.tormevex.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** Audio visualizer area of the category screens (only held as a field there). */
public class BaseVisualizerView extends View {

    public BaseVisualizerView(Context context) {
        super(context);
    }

    public BaseVisualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
