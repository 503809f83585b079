package com.tormevex.listen;

import com.tormevex.base.ETApplication;
import com.tormevex.base.util.Md5Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloaded audio lives in the app's files under "listen_audio", one file per URL.
 */
public class FileDownload {

    /** The local file of an audio URL, whether downloaded or not. */
    static File getFile(String url) {
        return new File(new File(ETApplication.getInstance().getFilesDir(), "listen_audio"),
                Md5Util.MD5(String.valueOf(url)));
    }

    public static boolean isExistFile(String url) {
        return getFile(url).exists();
    }

    /**
     * Fetches the URL into its local file. The body goes to a temporary file first, so a broken
     * download never counts as downloaded.
     */
    static void download(String url) throws Exception {
        File file = getFile(url);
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
            throw new Exception("cannot save " + file);
        }
    }
}
