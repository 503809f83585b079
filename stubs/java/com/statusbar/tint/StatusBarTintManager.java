/*
 * Stand-in for the SystemBarTint library: colours the status bar of an activity's window.
 */
package com.statusbar.tint;

import android.app.Activity;
import android.view.Window;

public class StatusBarTintManager {
    private final Window window;
    private boolean enabled;
    private int color;

    public StatusBarTintManager(Activity activity) {
        this.window = activity.getWindow();
    }

    public void setTintEnabled(boolean enabled) {
        this.enabled = enabled;
        apply();
    }

    public void setTintColor(int color) {
        this.color = color;
        apply();
    }

    private void apply() {
        if (enabled) {
            window.setStatusBarColor(color);
        }
    }
}
