/*
 * Downloads an audio clip on a background thread through ThreadHelper into a cache file named by
 * the MD5 of its URL. The outcome goes to an AudioLoadListener on the main thread, as load with
 * the local path or as fail with the error text. A URL that was fetched before reuses its file
 * without another download.
 */
package com.tormevex.readfollow;

import android.os.Handler;
import android.os.Looper;

import com.tormevex.base.ETApplication;
import com.tormevex.base.http.SuperDataMan;
import com.tormevex.base.http.ThreadHelper;
import com.tormevex.base.util.Md5Util;

import java.io.File;

/**
 * Fetches a clip into the cache folder once and hands its local path over (on the main thread).
 */
public class FollowReadDownloadMgr {

    public interface AudioLoadListener {
        void load(String localUrl, String audioKey);

        void fail(String audioKey, String err);
    }

    public static void loadVideo(final String url, final AudioLoadListener listener) {
        // The Handler is bound to the main looper rather than the caller's thread, so both
        // listener callbacks run on the UI thread whichever thread calls loadVideo.
        final Handler main = new Handler(Looper.getMainLooper());
        ThreadHelper.run(new ThreadHelper.BackThreadListener() {
            @Override
            public void background() {
                final File file = new File(new File(ETApplication.getInstance().getCacheDir(), "followread"),
                        Md5Util.MD5(url));
                try {
                    // Existence of the file under the hashed name alone decides whether a download
                    // happens.
                    if (!file.exists()) {
                        SuperDataMan.download(url, file);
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
                            // String.valueOf turns a null exception message into the text "null",
                            // so fail never receives null as err.
                            listener.fail(url, String.valueOf(e.getMessage()));
                        }
                    });
                }
            }
        });
    }
}
