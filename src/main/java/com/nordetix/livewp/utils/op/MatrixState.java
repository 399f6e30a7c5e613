package com.nordetix.livewp.utils.op;

import android.opengl.Matrix;

/**
 * The renderer's shared 2-D view: an orthographic projection, the camera and the model matrix,
 * set when the surface changes. Programs keep their own matrices in MatrixData.
 */
public class MatrixState {

    private static final float[] mProjMatrix = new float[16];
    private static final float[] mVMatrix = new float[16];
    private static final float[] currMatrix = new float[16];

    public static void setProjectOrtho(float left, float right, float bottom, float top, float near, float far) {
        Matrix.orthoM(mProjMatrix, 0, left, right, bottom, top, near, far);
    }

    public static void setCamera(float cx, float cy, float cz, float tx, float ty, float tz,
            float upx, float upy, float upz) {
        Matrix.setLookAtM(mVMatrix, 0, cx, cy, cz, tx, ty, tz, upx, upy, upz);
    }

    /** Resets the model matrix to identity. */
    public static void setInitStack() {
        Matrix.setIdentityM(currMatrix, 0);
    }
}
