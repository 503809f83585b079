package com.tormevex.appupdate;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.tormevex.base.util.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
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
                    data.downloading = false;
                }
                if (file != null) {
                    final File apk = file;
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
        File dir = new File(context.getFilesDir(), "download");
        dir.mkdirs();
        return new File(dir, data.appName);
    }

    private File download() throws Exception {
        File file = getFile();
        File part = new File(file.getPath() + ".part");
        HttpURLConnection conn = (HttpURLConnection) new URL(data.url).openConnection();
        try {
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(30000);
            if (conn.getResponseCode() >= 400) {
                throw new Exception("HTTP " + conn.getResponseCode());
            }
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(part);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
        } finally {
            conn.disconnect();
        }
        if (!part.renameTo(file)) {
            throw new Exception("cannot store " + file);
        }
        return file;
    }

    private void install(File apk) {
        try {
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtils.show("下载完成：" + apk.getPath());
        }
    }
}
