/*
 * Converts between dp and pixels with the display density; dp2px rounds half up, so 10 dp at
 * density 2.75 gives 27.5 + 0.5, which is 28 px.
 */
package com.ads.tuyooads.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class Utils {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Screen width in dp. */
    public static int screenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The cast truncates: 1080 px at density 2.75 is 392.7, so the result is 392 dp.
        return (int) (metrics.widthPixels / metrics.density);
    }

    /** Screen height in dp. */
    public static int screenHight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (int) (metrics.heightPixels / metrics.density);
    }
}
