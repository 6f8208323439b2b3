package com.fenbetor.palmhospital.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 加载图片：http(s)://、file://、assets://、drawable://资源id
 */
public class NetImageUtils {

    /**
     * At most three images decode at the same time; further requests queue.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
    /**
     * Bound to the main looper so the decoded bitmap is applied on the UI thread.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void loadImage(final Context context, final ImageView imageView, final String url, int loadingRes, final int failRes) {
        // The loading placeholder is set first, so it shows until the result arrives or a
        // synchronous branch replaces it.
        imageView.setImageResource(loadingRes);
        if (url == null || url.isEmpty()) {
            imageView.setImageResource(failRes);
        } else if (url.startsWith("drawable://")) {
            imageView.setImageResource(Integer.parseInt(url.substring("drawable://".length())));
        } else {
            // 标记当前要显示的地址，复用的 ImageView 只显示最后一次请求的图片
            imageView.setTag(url);
            EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    final Bitmap bitmap = decode(context, url);
                    HANDLER.post(new Runnable() {
                        @Override
                        public void run() {
                            // When the view was given a newer address before this load finished,
                            // the result is dropped, so a recycled list cell can't show an earlier
                            // row's image.
                            if (!url.equals(imageView.getTag())) {
                                return;
                            }
                            if (bitmap != null) {
                                imageView.setImageBitmap(bitmap);
                            } else {
                                imageView.setImageResource(failRes);
                            }
                        }
                    });
                }
            });
        }
    }

    private static Bitmap decode(Context context, String url) {
        try {
            if (url.startsWith("file://")) {
                // A file that can't be decoded also gives null, which shows the failure image.
                return BitmapFactory.decodeFile(url.substring("file://".length()));
            }
            if (url.startsWith("assets://")) {
                try (InputStream in = context.getAssets().open(url.substring("assets://".length()))) {
                    return BitmapFactory.decodeStream(in);
                }
            }
            // Reaching this point means the address had neither prefix, so it is treated as an
            // http(s) URL.
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Connecting and reading each give up after 15 seconds, so a stalled server ties up a
            // pool thread for a bounded time.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            } finally {
                // Disconnects whether or not decoding succeeded.
                connection.disconnect();
            }
        } catch (Exception e) {
            LoggorUtil.w("NetImageUtils", url + " " + e.getMessage());
            // A null result makes the posted step show the failure image.
            return null;
        }
    }
}
