/*
 * Loads images by URL into ImageViews on a three-thread pool, optionally centre-cropping them to a
 * height/width ratio and rounding the corners, and keeps the shaped bitmaps in a memory cache.
 * load checks the cache on the calling thread; on a miss, download and shape run on a worker and
 * the result is posted back to the main thread. The view's tag, a key made of URL, radius and
 * ratio, links each request to its delivery, so only the latest request's bitmap is shown.
 */
package com.tormevex.base.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import com.tormevex.bbctingli.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images from their URLs into ImageViews off the main thread, with a memory cache of the
 * downloaded bitmaps. The view is tagged with the URL so a recycled view shows only its latest
 * image.
 */
public class ImageManager {

    private static final ExecutorService LOADER = Executors.newFixedThreadPool(3);
    /**
     * The limit is 8 MiB counted in bitmap bytes, since sizeOf returns each bitmap's byte count.
     */
    private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    public static void bindImage(ImageView v, String url) {
        load(v, url, 0, 0f);
    }

    /** radiusPx: corner radius (half the size or more gives a round image). */
    public static void bindCircleImage(ImageView v, String url, int radiusPx) {
        load(v, url, radiusPx, 0f);
    }

    /** ratio: height / width the image is centre-cropped to before the corners are rounded. */
    public static void bindCircleImageCenterCrop(ImageView v, String url, int radiusPx, float ratio) {
        load(v, url, radiusPx, ratio);
    }

    private static void load(final ImageView v, final String url, final int radius, final float ratio) {
        if (v == null || TextUtils.isEmpty(url)) {
            return;
        }
        // Radius and ratio are part of the key, so one URL shaped two ways is cached twice, e.g.
        // "u#0#0.0" and "u#40#0.0".
        final String key = url + "#" + radius + "#" + ratio;
        // The tag is set before the cache check, so a download still pending for an earlier key
        // sees the change and is not shown.
        v.setTag(R.id.base_image_url, key);
        Bitmap cached = CACHE.get(key);
        if (cached != null) {
            v.setImageBitmap(cached);
            return;
        }
        LOADER.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap;
                // A failed download, an HTTP error or undecodable data leaves the view showing
                // whatever it showed before.
                try {
                    bitmap = shape(download(url), radius, ratio);
                } catch (Exception e) {
                    return;
                }
                if (bitmap == null) {
                    return;
                }
                CACHE.put(key, bitmap);
                final Bitmap done = bitmap;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked on the main thread, where the view may be touched; a view
                        // rebound to another key meanwhile ignores this bitmap, though it stays
                        // cached.
                        if (key.equals(v.getTag(R.id.base_image_url))) {
                            v.setImageBitmap(done);
                        }
                    }
                });
            }
        });
    }

    private static Bitmap download(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            if (conn.getResponseCode() >= 400) {
                return null;
            }
            InputStream in = conn.getInputStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } finally {
            conn.disconnect();
        }
    }

    private static Bitmap shape(Bitmap src, int radius, float ratio) {
        if (src == null || (radius <= 0 && ratio <= 0f)) {
            return src;
        }
        int w = src.getWidth();
        int h = src.getHeight();
        if (w <= 0 || h <= 0) {
            return src;
        }
        if (ratio > 0f) {
            // Crops the largest centred region of the wanted ratio: 400x300 with ratio 0.5 gives
            // 400x200 from y 50, and with ratio 1 gives 300x300 from x 50.
            int cropH = Math.min(h, Math.round(w * ratio));
            int cropW = Math.min(w, Math.round(cropH / ratio));
            src = Bitmap.createBitmap(src, (w - cropW) / 2, (h - cropH) / 2, cropW, cropH);
            w = cropW;
            h = cropH;
        }
        if (radius <= 0) {
            return src;
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // The radius is capped at half the shorter side, so on a 300x300 image any radius of 150
        // or more draws a circle.
        float r = Math.min(radius, Math.min(w, h) / 2f);
        new Canvas(out).drawRoundRect(new RectF(0, 0, w, h), r, r, paint);
        return out;
    }
}
