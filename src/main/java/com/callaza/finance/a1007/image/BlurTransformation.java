package com.callaza.finance.a1007.image;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * 模糊处理：先缩小到 1/8 再放大回原尺寸，双线性过滤把细节抹平
 */
public class BlurTransformation extends BitmapTransformation {

    public BlurTransformation(Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap small = Bitmap.createScaledBitmap(toTransform, Math.max(1, outWidth / 8), Math.max(1, outHeight / 8), true);
        return Bitmap.createScaledBitmap(small, outWidth, outHeight, true);
    }

    @Override
    public String getId() {
        return "BlurTransformation";
    }
}
