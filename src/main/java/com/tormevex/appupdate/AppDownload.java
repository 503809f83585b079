/*
 * Downloads one apk on a new thread and then opens the system installer for it. startDownload
 * raises the shared downloading flag of the AppDData, which other code reads through
 * isDownloading, and the worker lowers it whether the download succeeds or throws. Only on success
 * is install posted to the main looper. download saves the body to getFile() through
 * SuperDataMan.download, which writes a .part file and renames it at the end.
 */
package com.tormevex.appupdate;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.tormevex.base.http.SuperDataMan;
import com.tormevex.base.util.ToastUtils;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the apk over HTTP into the app's files folder (download/), then asks the system to
 * install it.
 */
public class AppDownload {
    private final Context context;
    private final AppDData data;

    public AppDownload(Context context, AppDData data) {
        this.context = context.getApplicationContext();
        this.data = data;
    }

    public void startDownload() {
        // Set before the thread starts, so a caller that checks isDownloading right after this
        // call already sees true.
        data.downloading = true;
        ToastUtils.show("开始下载");
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = null;
                try {
                    file = download();
                } catch (Exception e) {
                    ToastUtils.show("下载失败");
                } finally {
                    // In finally, so the flag drops on success and on failure alike, before
                    // install is posted.
                    data.downloading = false;
                }
                if (file != null) {
                    final File apk = file;
                    // install starts an activity, so it is handed to the main thread rather than
                    // run on this worker.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            install(apk);
                        }
                    });
                }
            }
        }).start();
    }

    File getFile() {
        // For example, an appName of x.apk gives <filesDir>/download/x.apk.
        return new File(new File(context.getFilesDir(), "download"), data.appName);
    }

    private File download() throws Exception {
        File file = getFile();
        HttpURLConnection conn = (HttpURLConnection) new URL(data.url).openConnection();
        // The connect timeout is 10 s and the read timeout is 30 s, longer than the 20 s that
        // SuperDataMan.request uses for API calls.
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(30000);
        // Throws on HTTP status 400 or above or on a failed rename, so a file is returned only
        // once it is complete under its final name.
        SuperDataMan.download(conn, file);
        return file;
    }

    private void install(File apk) {
        try {
            // getUriForFile throws when no provider with this authority covers the file, and the
            // catch then only shows the saved path.
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            // NEW_TASK is needed because context is the application context; the read grant lets
            // the installer open the content URI.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtils.show("下载完成：" + apk.getPath());
        }
    }
}
