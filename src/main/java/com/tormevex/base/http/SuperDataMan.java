package com.tormevex.base.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tormevex.base.ETApplication;
import com.tormevex.base.ETMan;
import com.tormevex.base.util.ReflectionUtil;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the data managers: runs a request on a worker thread, converts the body there and hands
 * the result to the listener on the main thread; also the app's settings store.
 */
public class SuperDataMan {

    /** Allow downloads over mobile data. */
    public static final String SETTING_2G = "setting_2g";
    /** Keep playing after the player screen closes (on by default); off: closing it pauses. */
    public static final String SETTING_PLAY_CLOSE = "setting_play_close";
    /** Keep playing in the background. */
    public static final String SETTING_PLAY_BACKGROUND = "setting_play_background";
    /** Push messages on/off. */
    public static final String SETTING_PUSH = "setting_push";

    private static final String PREF_NAME = "etool_setting";

    /**
     * params: a List of NameValuePair is sent as a form POST (values as given), a non-empty Map
     * as a form POST of its entries, anything else as a GET. The url is the request's tag.
     */
    public void handle(final String url, final Object params, final HttpModuleHandleListener listener,
                       final IHttpJsonConvert convert) {
        ThreadHelper.EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Object result;
                try {
                    String body = request(url, formBody(params));
                    result = convert.convert(body);
                } catch (final Exception e) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFail(url, e.getMessage());
                        }
                    });
                    return;
                }
                final Object done = result;
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onComplete(url, done);
                    }
                });
            }
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private static String formBody(Object params) throws Exception {
        StringBuilder sb = new StringBuilder();
        if (params instanceof List) {
            for (Object o : (List) params) {
                NameValuePair pair = (NameValuePair) o;
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(pair.getName()).append('=').append(pair.getValue());
            }
            return sb.toString();
        }
        if (params instanceof Map && !((Map) params).isEmpty()) {
            for (Object o : ((Map) params).entrySet()) {
                Map.Entry entry = (Map.Entry) o;
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(String.valueOf(entry.getKey()), "utf-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "utf-8"));
            }
            return sb.toString();
        }
        return null;
    }

    /** GET when form is null, else form POST; answers the body, throws on an HTTP error. */
    static String request(String url, String form) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            if (form != null) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                OutputStream out = conn.getOutputStream();
                out.write(form.getBytes("utf-8"));
                out.close();
            }
            int code = conn.getResponseCode();
            if (code >= 400) {
                throw new Exception("HTTP " + code);
            }
            return readAll(conn.getInputStream());
        } finally {
            conn.disconnect();
        }
    }

    /** The whole stream as UTF-8 text; closes it. */
    public static String readAll(InputStream in) throws Exception {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            copy(in, bytes);
            return bytes.toString("utf-8");
        } finally {
            in.close();
        }
    }

    /** Copies in to out up to the end of in; closes neither. */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
    }

    /** Fetches url into file, as download(HttpURLConnection, File) does. */
    public static void download(String url, File file) throws Exception {
        download((HttpURLConnection) new URL(url).openConnection(), file);
    }

    /**
     * Saves the body of conn into file (its folder made if missing), throws on an HTTP error. The
     * body goes to a temporary file first, so a broken download never counts as downloaded.
     */
    public static void download(HttpURLConnection conn, File file) throws Exception {
        file.getParentFile().mkdirs();
        File part = new File(file.getPath() + ".part");
        try {
            if (conn.getResponseCode() >= 400) {
                throw new Exception("HTTP " + conn.getResponseCode());
            }
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(part);
            try {
                copy(in, out);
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

    private static SharedPreferences prefs() {
        return ETApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static String getPref(String key, String def) {
        return prefs().getString(key, def);
    }

    public static boolean getPref(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    public static void savePref(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static void savePref(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static void savePref(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    /** The list of c kept under key as Gson JSON; null when none is kept or it can't be read. */
    protected static <T> List<T> loadPrefList(String key, Class<T> c) {
        String json = getPref(key, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            List list = ETMan.getMananger().getGson().fromJson(json, List.class);
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("datas", list);
            return ReflectionUtil.fillMapByReflect(c, map);
        } catch (Exception e) {
            return null;
        }
    }
}
