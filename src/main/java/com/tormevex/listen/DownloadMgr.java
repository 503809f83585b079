package com.tormevex.listen;

import android.app.Activity;

import com.tormevex.base.http.SuperDataMan;
import com.tormevex.base.http.ThreadHelper;
import com.tormevex.base.util.AndroidUtils;
import com.tormevex.base.util.ToastUtils;
import com.tormevex.ebase.data.ListenActicle;

/**
 * Downloads listen audio in the background.
 */
public class DownloadMgr {
    private static DownloadMgr mgr;

    private DownloadMgr() {
    }

    public static synchronized DownloadMgr getAdAppMgr() {
        if (mgr == null) {
            mgr = new DownloadMgr();
        }
        return mgr;
    }

    /** On Wi-Fi, or on mobile data once the user has allowed it (SETTING_2G). */
    public static boolean downloadAllowed(Activity activity) {
        return AndroidUtils.isWifiAccess(activity) || SuperDataMan.getPref(SuperDataMan.SETTING_2G, false);
    }

    /** Fetches the article's mp3 into the app's storage; ListenMgr plays that copy from then on. */
    public void startListenDownload(Activity activity, final ListenActicle acticle) {
        ThreadHelper.run(new ThreadHelper.BackThreadListener() {
            @Override
            public void background() {
                try {
                    FileDownload.download(acticle.getMp3path());
                    ToastUtils.show("下载完成：" + acticle.getTitle());
                } catch (Exception e) {
                    ToastUtils.show("下载失败：" + acticle.getTitle());
                }
            }
        });
    }
}
