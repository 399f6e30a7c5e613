package com.nordetix.livewp.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes images subsampled by a power of two, so a large image is never held at full size when
 * a smaller width is asked for.
 */
public class ScaleBitmap {

    /** Widest a picked photo is decoded for the croppers: the design screen width. */
    private static final int PICKED_WIDTH = 1080;

    /** A drawable decoded at a width of at least reqWidth (0: full size), or null. */
    public static Bitmap getResourceBitmap(Resources res, int resId, int reqWidth) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        options.inSampleSize = getSampleSize(options.outWidth, reqWidth);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    /** A picked or camera image, subsampled for the cropper; null if it can't be read. */
    public static Bitmap getScaleBitmap(String path) {
        return decodeFile(path, PICKED_WIDTH);
    }

    public static Bitmap decodeFile(String path, int reqWidth) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = getSampleSize(options.outWidth, reqWidth);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap decodeBytes(byte[] data, int reqWidth) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        options.inSampleSize = getSampleSize(options.outWidth, reqWidth);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    /** The largest power of two that keeps the width at or above reqWidth; 1 for reqWidth 0. */
    private static int getSampleSize(int width, int reqWidth) {
        int sampleSize = 1;
        if (reqWidth > 0) {
            while (width / (sampleSize * 2) >= reqWidth) {
                sampleSize *= 2;
            }
        }
        return sampleSize;
    }
}
