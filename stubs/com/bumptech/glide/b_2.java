// Stand-in for Glide's singleton as u2.GifDrawableTransformation reads it: b(context) gives the one instance, u its bitmap pool (recycles what it gets).
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;

public final class b_2 {
    private static final b_2 INSTANCE = new b_2();
    public k2.BitmapPool u = Bitmap::recycle;

    public static b_2 b(Context context) {
        return INSTANCE;
    }
}
