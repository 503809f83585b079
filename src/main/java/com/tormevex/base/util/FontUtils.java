/*
 * Gives a TextView the application's shared Roboto typeface from ETApplication, in normal style.
 */
package com.tormevex.base.util;

import android.graphics.Typeface;
import android.widget.TextView;

import com.tormevex.base.ETApplication;

public class FontUtils {

    /** Sets Roboto Light on the view. */
    public static void populateRobotLight(TextView view) {
        view.setTypeface(ETApplication.getRobotTypeFace(), Typeface.NORMAL);
    }
}
