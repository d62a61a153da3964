/*
 * Loads an image file downscaled in two passes. A power-of-two sample size cuts memory while
 * decoding, then an exact scale fits the result within the width and height box.
 */
package com.alritra.gamesdk.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtil {
    // Decodes the image file scaled down to fit within width x height; null if it cannot be decoded.
    public static Bitmap zipBitmap(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This bounds-only pass reads the size without allocating pixels; an unreadable file gives
        // non-positive sizes and returns null.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        // Doubles the sample while the halved image still covers the box: 4000x3000 into 500x500
        // stops at 4 (1000x750), since 8 would give 500x375.
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        // The smaller ratio keeps the aspect ratio: 500/1000 and 500/750 give 0.5, so 1000x750
        // becomes 500x375.
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        if (scale >= 1) {
            return bitmap;
        }
        // Math.max(1, ...) keeps a very thin image from rounding a side down to zero.
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }
}
