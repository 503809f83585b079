package com.tormevex.readfollow;

import android.os.Handler;
import android.os.Looper;

import com.tormevex.base.ETApplication;
import com.tormevex.base.http.ThreadHelper;
import com.tormevex.base.util.Md5Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a clip into the cache folder once and hands its local path over (on the main thread).
 */
public class FollowReadDownloadMgr {

    public interface AudioLoadListener {
        void load(String localUrl, String audioKey);

        void fail(String audioKey, String err);
    }

    public static void loadVideo(final String url, final AudioLoadListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        ThreadHelper.run(new ThreadHelper.BackThreadListener() {
            @Override
            public void background() {
                final File file = new File(new File(ETApplication.getInstance().getCacheDir(), "followread"),
                        Md5Util.MD5(url));
                try {
                    if (!file.exists()) {
                        download(url, file);
                    }
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.load(file.getAbsolutePath(), url);
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.fail(url, String.valueOf(e.getMessage()));
                        }
                    });
                }
            }
        });
    }

    private static void download(String url, File file) throws Exception {
        file.getParentFile().mkdirs();
        File part = new File(file.getPath() + ".part");
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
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
            throw new Exception("cannot keep " + file);
        }
    }
}
