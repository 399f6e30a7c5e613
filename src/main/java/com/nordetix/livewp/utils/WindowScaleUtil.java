package com.nordetix.livewp.utils;

import android.content.Context;

/**
 * Wallpaper configs give sizes and offsets for a screen 1080 px wide; the scale turns them into
 * this screen's pixels.
 */
public class WindowScaleUtil {

    /** The screen width the configs are laid out for. */
    private static final float DESIGN_WIDTH = 1080f;

    /** Window width over the design width: 0.5 on a 540 px wide screen. */
    public static float getScale(Context context) {
        return DensityUtil.getWindowWidth(context) / DESIGN_WIDTH;
    }

    public static float getValue(float scale, int value) {
        return value * scale;
    }
}
