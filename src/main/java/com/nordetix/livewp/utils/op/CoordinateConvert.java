package com.nordetix.livewp.utils.op;

import android.content.Context;

import com.nordetix.livewp.MyApplication;
import com.nordetix.livewp.utils.DensityUtil;

/**
 * Converts window pixels (origin top-left, y down) to the 2-D GL space the programs draw in:
 * x from -ratio to ratio, y from -1 (bottom) to 1 (top), with ratio = width / height.
 * The window size is read on first use, so it works in the wallpaper process too, where
 * MainActivity never calls initData.
 */
public class CoordinateConvert {

    private static int windowWidth;
    private static int windowHeight;
    private static float ratio;

    public static void initData() {
        Context context = MyApplication.getApplication();
        windowWidth = DensityUtil.getWindowWidth(context);
        windowHeight = DensityUtil.getWindowHeigth(context);
        ratio = (float) windowWidth / windowHeight;
    }

    private static void checkInit() {
        if (windowWidth == 0 || windowHeight == 0) {
            initData();
        }
    }

    public static float getRatio() {
        checkInit();
        return ratio;
    }

    public static float toGLX(float x) {
        checkInit();
        return (2 * x / windowWidth - 1) * ratio;
    }

    public static float toGLY(float y) {
        checkInit();
        return 1 - 2 * y / windowHeight;
    }

    public static float toGLWidth(float width) {
        checkInit();
        return 2 * width * ratio / windowWidth;
    }

    public static float toGLHeight(float height) {
        checkInit();
        return 2 * height / windowHeight;
    }
}
