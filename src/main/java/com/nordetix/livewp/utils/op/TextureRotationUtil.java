package com.nordetix.livewp.utils.op;

import android.graphics.RectF;

/**
 * The four corners of a rectangle in triangle-strip order: bottom-left, bottom-right, top-left,
 * top-right, where "bottom" is rect.bottom. For a texture crop (0,0,1,1) that is an upright
 * bitmap; for a GL rectangle (top above bottom) the matching vertices.
 */
public class TextureRotationUtil {

    /** Corners going round: bottom-left, bottom-right, top-right, top-left. */
    private static final int[] STRIP_TO_ROUND = {0, 1, 3, 2};

    /** The rotation (0, 90, 180 or 270) turns each vertex's corner that many quarters round. */
    public static float[] getImageCoordinateRotation(int rotation, RectF rect) {
        float[][] round = {
                {rect.left, rect.bottom}, {rect.right, rect.bottom},
                {rect.right, rect.top}, {rect.left, rect.top}};
        int turn = ((rotation / 90) % 4 + 4) % 4;
        float[] coords = new float[8];
        for (int i = 0; i < 4; i++) {
            float[] corner = round[(STRIP_TO_ROUND[i] + turn) % 4];
            coords[2 * i] = corner[0];
            coords[2 * i + 1] = corner[1];
        }
        return coords;
    }
}
