/*
 * Uploads a set of files, one multipart POST each, and gathers the URLs the server returns into a
 * JSON reply string. uploadSubmit walks the array and hands each file, with the same form params,
 * to post. post streams the params, the file bytes and the closing boundary, then reads the answer
 * body. Any HTTP or I/O failure throws out of both methods and stops the remaining uploads.
 */
package com.tormevex.base.util;

import com.tormevex.base.http.SuperDataMan;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 * Uploads files to the file server, one multipart POST per file (the server stores one file per
 * request and answers {"result":"ok","url":...}).
 */
public class FileUploadUtil {

    /**
     * Uploads every non-null file of files with the params; answers
     * {"code":"200","file0":url,"file1":url,...} (key = slot of the file), or {"code":"500"} when
     * the server refuses a file.
     */
    public static String uploadSubmit(String url, Map<String, String> params, File[] files) throws Exception {
        JSONObject result = new JSONObject();
        result.put("code", "200");
        for (int i = 0; i < files.length; i++) {
            // Null slots are skipped but keep their index in the key: files {a, null, b} give keys
            // file0 and file2.
            if (files[i] == null) {
                continue;
            }
            JSONObject answer = new JSONObject(post(url, params, "file" + i, files[i]));
            if (!"ok".equals(answer.optString("result"))) {
                // Stops at the first refused file; URLs of files already uploaded stay in the
                // reply beside code 500, and later files are not sent.
                result.put("code", "500");
                return result.toString();
            }
            result.put("file" + i, answer.optString("url"));
        }
        return result.toString();
    }

    private static String post(String url, Map<String, String> params, String name, File file) throws Exception {
        String boundary = "----" + UUID.randomUUID().toString().replace("-", "");
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(60000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            OutputStream out = conn.getOutputStream();
            if (params != null) {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    // Null param values are sent as empty fields.
                    out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                            + "\"\r\n\r\n" + (e.getValue() == null ? "" : e.getValue()) + "\r\n").getBytes("utf-8"));
                }
            }
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + name + "\"; filename=\""
                    + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("utf-8"));
            InputStream in = new FileInputStream(file);
            try {
                SuperDataMan.copy(in, out);
            } finally {
                in.close();
            }
            // The CRLF ends the file bytes before the closing boundary; the stream is closed
            // before the response code is asked for.
            out.write(("\r\n--" + boundary + "--\r\n").getBytes("utf-8"));
            out.close();
            int code = conn.getResponseCode();
            if (code >= 400) {
                throw new Exception("HTTP " + code);
            }
            return SuperDataMan.readAll(conn.getInputStream());
        } finally {
            conn.disconnect();
        }
    }
}
