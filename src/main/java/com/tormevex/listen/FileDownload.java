package com.tormevex.listen;

import com.tormevex.base.ETApplication;
import com.tormevex.base.http.SuperDataMan;
import com.tormevex.base.util.Md5Util;

import java.io.File;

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

    /** Fetches the URL into its local file. */
    static void download(String url) throws Exception {
        SuperDataMan.download(url, getFile(url));
    }
}
