/*
 * Empties the internal and external cache folders when tapped, then shows a toast.
 */
package com.tormevex.bbctingli;

import android.view.View;

import com.tormevex.base.util.ToastUtils;

import java.io.File;

/**
 * Deletes what the app keeps in its cache folders.
 */
class ClearCacheClickListener implements View.OnClickListener {
    final SettingActivity activity;

    ClearCacheClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        deleteChildren(activity.getCacheDir());
        deleteChildren(activity.getExternalCacheDir());
        ToastUtils.show(activity, "缓存已清除");
    }

    private void deleteChildren(File dir) {
        // A null folder, such as a missing external cache, or a plain file gives null files and
        // ends the recursion.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            // Children go first because a folder can only be deleted once it is empty; the two
            // cache roots themselves stay.
            deleteChildren(f);
            f.delete();
        }
    }
}
