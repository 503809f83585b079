package com.tormevex.video.listen;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {

    /** The file's text (UTF-8), or null when it can't be read. */
    public static String getStrByFile(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        try {
            InputStream in = new FileInputStream(file);
            try {
                byte[] data = new byte[(int) file.length()];
                int read = 0;
                while (read < data.length) {
                    int n = in.read(data, read, data.length - read);
                    if (n < 0) {
                        break;
                    }
                    read += n;
                }
                return new String(data, 0, read, "utf-8");
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }

    /** Writes the text (UTF-8); a file that can't be written is left as it was (it is a cache). */
    public static void writeFileString(String content, String path) {
        try {
            OutputStream out = new FileOutputStream(path);
            try {
                out.write(content.getBytes("utf-8"));
            } finally {
                out.close();
            }
        } catch (Exception e) {
        }
    }
}
