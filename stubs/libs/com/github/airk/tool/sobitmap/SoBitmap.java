// Stand-in for the SoBitmap library (com.github.airk.tool.sobitmap), which no registry serves: see README, "Stand-ins".
package com.github.airk.tool.sobitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Stand-in for {@code com.github.airk.tool.sobitmap.SoBitmap}, an image decoding library that is not
 * served. {@link #hunt} decodes the image at the URI (file: or content:) on a background thread,
 * scaled down so that its longest side is at most the options' max size, and hands the bitmap to
 * the callback on the main thread.
 */
public class SoBitmap {

    private static SoBitmap instance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "SoBitmap");
            thread.setDaemon(true);
            return thread;
        }
    });

    private SoBitmap(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized SoBitmap getInstance(Context context) {
        if (instance == null) {
            instance = new SoBitmap(context);
        }
        return instance;
    }

    /**
     * Decodes the image at {@code source}. The stand-in does not use the tag.
     */
    public void hunt(String tag, final Uri source, final Options options, final Callback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
                try {
                    final Bitmap bitmap = decode(source, options.maxSize, decodeOptions);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onHunted(bitmap, decodeOptions);
                        }
                    });
                } catch (final HuntException e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onException(e);
                        }
                    });
                }
            }
        });
    }

    private Bitmap decode(Uri source, int maxSize, BitmapFactory.Options decodeOptions) throws HuntException {
        try {
            // First the size only, to pick a power-of-two sample size that stays at or above maxSize.
            decodeOptions.inJustDecodeBounds = true;
            try (InputStream in = open(source)) {
                BitmapFactory.decodeStream(in, null, decodeOptions);
            }
            int longest = Math.max(decodeOptions.outWidth, decodeOptions.outHeight);
            if (longest <= 0) {
                throw new HuntException("Not an image: " + source);
            }
            int sampleSize = 1;
            if (maxSize != Options.NO_MAX_SIZE) {
                while (longest / (sampleSize * 2) >= maxSize) {
                    sampleSize *= 2;
                }
            }

            decodeOptions.inJustDecodeBounds = false;
            decodeOptions.inSampleSize = sampleSize;
            Bitmap bitmap;
            try (InputStream in = open(source)) {
                bitmap = BitmapFactory.decodeStream(in, null, decodeOptions);
            }
            if (bitmap == null) {
                throw new HuntException("Cannot decode " + source);
            }

            int bitmapLongest = Math.max(bitmap.getWidth(), bitmap.getHeight());
            if (maxSize != Options.NO_MAX_SIZE && bitmapLongest > maxSize) {
                float scale = (float) maxSize / bitmapLongest;
                Bitmap scaled = Bitmap.createScaledBitmap(bitmap,
                        Math.max(1, Math.round(bitmap.getWidth() * scale)),
                        Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
                if (scaled != bitmap) {
                    bitmap.recycle();
                }
                bitmap = scaled;
            }
            return bitmap;
        } catch (IOException | SecurityException e) {
            throw new HuntException(e);
        }
    }

    private InputStream open(Uri source) throws IOException {
        InputStream in = context.getContentResolver().openInputStream(source);
        if (in == null) {
            throw new IOException("Cannot open " + source);
        }
        return in;
    }
}
