/*
 * Builds placement rectangles in window pixels for a picture of the given size: one at a
 * caller-given offset, the rest centred or pinned to an edge or corner using the window size that
 * DensityUtil reports, read fresh on every call.
 */
package com.nordetix.livewp.utils.op;

import android.content.Context;
import android.graphics.RectF;

import com.nordetix.livewp.utils.DensityUtil;

/**
 * Rectangles in window pixels (origin top-left, y down) for placing a w x h picture.
 */
public class RectUtil {

    /**
     * Needs no window size: the rect starts at (toLeft, toTop) and spans width by height.
     */
    public static RectF getPositionRect(Context context, float width, float height, float toLeft, float toTop) {
        return new RectF(toLeft, toTop, toLeft + width, toTop + height);
    }

    public static RectF getCenterRect(Context context, float width, float height) {
        float w = DensityUtil.getWindowWidth(context);
        float h = DensityUtil.getWindowHeigth(context);
        // Example: window 1080x1920, picture 200x100 gives (440, 910, 640, 1010).
        return new RectF((w - width) / 2, (h - height) / 2, (w + width) / 2, (h + height) / 2);
    }

    public static RectF getCenterRect_inTop(Context context, float width, float height) {
        float w = DensityUtil.getWindowWidth(context);
        return new RectF((w - width) / 2, 0, (w + width) / 2, height);
    }

    public static RectF getCenterRect_inButtom(Context context, float width, float height) {
        float w = DensityUtil.getWindowWidth(context);
        float h = DensityUtil.getWindowHeigth(context);
        // The bottom edge sits on the window's bottom; with h 1920 and height 100 the top is 1820.
        return new RectF((w - width) / 2, h - height, (w + width) / 2, h);
    }

    public static RectF getCenterRect_inLeft_Top(Context context, float width, float height) {
        return new RectF(0, 0, width, height);
    }

    public static RectF getCenterRect_inRight_Top(Context context, float width, float height) {
        float w = DensityUtil.getWindowWidth(context);
        return new RectF(w - width, 0, w, height);
    }
}
