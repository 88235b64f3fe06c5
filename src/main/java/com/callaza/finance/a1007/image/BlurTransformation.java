package com.callaza.finance.a1007.image;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide transformation that blurs the image (a box blur along the rows, then the columns).
 */
public class BlurTransformation extends BitmapTransformation {
    private static final int RADIUS = 8;

    public BlurTransformation(Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        int[] pixels = new int[width * height];
        toTransform.getPixels(pixels, 0, width, 0, 0, width, height);
        blur(pixels, height, width, width, 1);
        blur(pixels, width, height, 1, width);
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /**
     * Averages each pixel with up to RADIUS neighbours on each side, along each of the lines;
     * line i holds length pixels, from i * lineStep on by step.
     */
    private static void blur(int[] pixels, int lines, int length, int lineStep, int step) {
        int[] line = new int[length];
        for (int i = 0; i < lines; i++) {
            int start = i * lineStep;
            for (int j = 0; j < length; j++) {
                line[j] = pixels[start + j * step];
            }
            for (int j = 0; j < length; j++) {
                int from = Math.max(0, j - RADIUS);
                int to = Math.min(length - 1, j + RADIUS);
                int a = 0, r = 0, g = 0, b = 0;
                for (int k = from; k <= to; k++) {
                    a += line[k] >>> 24;
                    r += (line[k] >> 16) & 0xff;
                    g += (line[k] >> 8) & 0xff;
                    b += line[k] & 0xff;
                }
                int n = to - from + 1;
                pixels[start + j * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }

    @Override
    public String getId() {
        return "BlurTransformation(radius=" + RADIUS + ")";
    }
}
