/*
 * Blurs a bitmap for Glide cheaply. transform draws the source into a bitmap a quarter of its size
 * per side, then blur runs a separable box blur on its packed ARGB pixels; each pass does the rows
 * into a transposed buffer and then back again. equals, hashCode and updateDiskCacheKey depend on
 * radius alone, so Glide shares memory and disk cache entries only between equal radii.
 */
package com.zm.colameet.utils.imageload;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation that blurs the image: it is scaled down by SAMPLING and run through
 * PASSES box blurs of the given radius (in pixels of the scaled-down image), which together come
 * close to a Gaussian blur. The result stays scaled down; the ImageView scales it back up.
 */
public class BlurTransformation extends BitmapTransformation {

    /**
     * Part of every cache key. SAMPLING and PASSES are not in the key, so changing them without
     * changing ID lets disk-cached results made with the old values come back.
     */
    private static final String ID = "com.zm.colameet.utils.imageload.BlurTransformation.1";
    private static final Charset CHARSET = Charset.forName("UTF-8");
    private static final int SAMPLING = 4;
    private static final int PASSES = 3;

    private final int radius;

    public BlurTransformation(int radius) {
        // A radius below 1 becomes 1; for example, 0 or -5 both blur with radius 1.
        this.radius = Math.max(1, radius);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Integer division with a floor of 1: a 1080 x 720 source gives 270 x 180, and a 3 x 3
        // source still gives 1 x 1.
        int width = Math.max(1, toTransform.getWidth() / SAMPLING);
        int height = Math.max(1, toTransform.getHeight() / SAMPLING);
        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setHasAlpha(toTransform.hasAlpha());

        Canvas canvas = new Canvas(bitmap);
        // Scaling the canvas by a quarter draws the whole source into the small bitmap. The filter
        // flag makes the downscale sample smoothly instead of picking single pixels.
        canvas.scale(1f / SAMPLING, 1f / SAMPLING);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(toTransform, 0, 0, paint);
        // Detaches the bitmap from the canvas before its pixels are read and written directly.
        canvas.setBitmap(null);

        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        blur(pixels, width, height, radius, PASSES);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * Blurs the ARGB pixels (w x h, row by row) in place with passes box blurs of radius r.
     */
    static void blur(int[] pixels, int w, int h, int r, int passes) {
        // One scratch buffer serves every pass, because w x h rows transposed into h x w hold the
        // same number of pixels.
        int[] tmp = new int[pixels.length];
        for (int i = 0; i < passes; i++) {
            // Each call blurs the rows and writes the result transposed, so two calls blur both
            // directions and end in the original layout.
            blurRowsTransposed(pixels, tmp, w, h, Math.min(r, w - 1));
            // Each direction caps the radius at its own length minus one. For example, r = 10 on a
            // 5-pixel-wide image blurs the rows with 4, and a length of 1 gives 0, so that
            // direction is only transposed.
            blurRowsTransposed(tmp, pixels, h, w, Math.min(r, h - 1));
        }
    }

    /**
     * Box-blurs every row of in (w x h) with radius r, edge pixels repeated, and writes the
     * result transposed into out (h x w).
     */
    private static void blurRowsTransposed(int[] in, int[] out, int w, int h, int r) {
        // Radius 0 copies the pixels into transposed positions, so the layout still swaps as the
        // caller expects.
        if (r <= 0) {
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    out[x * h + y] = in[y * w + x];
                }
            }
            return;
        }
        // div is the window width and half equals r; adding half before dividing rounds to
        // nearest. With r = 2, a red sum of 12 gives (12 + 2) / 5 = 2, and a sum of 13 gives 3.
        int div = 2 * r + 1;
        int half = div / 2;
        for (int y = 0; y < h; y++) {
            int row = y * w;
            int sa = 0, sr = 0, sg = 0, sb = 0;
            // The first window is centred on x = 0. Indices below 0 clamp to the first pixel, so
            // that pixel counts r + 1 times.
            for (int i = -r; i <= r; i++) {
                int p = in[row + Math.min(Math.max(i, 0), w - 1)];
                // Alpha uses the unsigned shift because it sits in the sign bit. Each channel sum
                // is at most (2r + 1) * 255, well within int range.
                sa += (p >>> 24) & 0xff;
                sr += (p >> 16) & 0xff;
                sg += (p >> 8) & 0xff;
                sb += p & 0xff;
            }
            for (int x = 0; x < w; x++) {
                // Rounded averages, so repeated passes do not darken the image.
                out[x * h + y] = (((sa + half) / div) << 24) | (((sr + half) / div) << 16)
                        | (((sg + half) / div) << 8) | ((sb + half) / div);
                // Slide the window one pixel right.
                int add = in[row + Math.min(x + r + 1, w - 1)];
                // The clamped indices repeat the last pixel past the right edge and the first
                // pixel while the window still hangs over the left edge.
                int remove = in[row + Math.max(x - r, 0)];
                sa += ((add >>> 24) & 0xff) - ((remove >>> 24) & 0xff);
                sr += ((add >> 16) & 0xff) - ((remove >> 16) & 0xff);
                sg += ((add >> 8) & 0xff) - ((remove >> 8) & 0xff);
                sb += (add & 0xff) - (remove & 0xff);
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlurTransformation && ((BlurTransformation) o).radius == radius;
    }

    @Override
    public int hashCode() {
        // Equal radii give equal hashes, which matches equals.
        return ID.hashCode() + radius * 1000;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The radius is appended to ID and encoded as UTF-8, so each radius gets its own disk
        // cache key.
        messageDigest.update((ID + radius).getBytes(CHARSET));
    }
}
