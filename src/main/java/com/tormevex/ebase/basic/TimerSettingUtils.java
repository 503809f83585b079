/*
 * Shows a list dialog of timer lengths. A tap passes the minutes at the same index to
 * setCloseTime, which replaces any running timer.
 */
package com.tormevex.ebase.basic;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * The sleep-timer choice dialog.
 */
public class TimerSettingUtils {
    static final String[] LABELS = {"不开启", "10分钟", "20分钟", "30分钟", "60分钟", "90分钟"};
    /**
     * Parallel to LABELS, so both arrays must keep the same order and length; index 0 (0 minutes)
     * switches the timer off.
     */
    static final int[] MINUTES = {0, 10, 20, 30, 60, 90};

    public static void showTimerSettingDialog(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("定时关闭")
                .setItems(LABELS, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SystemSettingDataMan.getDataMan().setCloseTime(MINUTES[which]);
                    }
                })
                .show();
    }
}
