package com.nordetix.livewp.data;

import android.opengl.Matrix;

import java.util.Stack;

/**
 * One program's matrices: projection, camera, and a model matrix with a push/pop stack. Each
 * transform is applied on the model's side of what is there (translate then rotate turns the
 * object in place, then moves it).
 */
public class MatrixData {

    private final float[] mProjMatrix = new float[16];
    private final float[] mVMatrix = new float[16];
    private float[] currMatrix = new float[16];
    private final float[] mMVMatrix = new float[16];
    private final float[] mMVPMatrix = new float[16];
    private final Stack<float[]> stack = new Stack<float[]>();

    public MatrixData() {
        Matrix.setIdentityM(mProjMatrix, 0);
        Matrix.setIdentityM(mVMatrix, 0);
        Matrix.setIdentityM(currMatrix, 0);
    }

    public void setProjectFrustum(float left, float right, float bottom, float top, float near, float far) {
        Matrix.frustumM(mProjMatrix, 0, left, right, bottom, top, near, far);
    }

    public void setProjectOrtho(float left, float right, float bottom, float top, float near, float far) {
        Matrix.orthoM(mProjMatrix, 0, left, right, bottom, top, near, far);
    }

    public void setCamera(float cx, float cy, float cz, float tx, float ty, float tz,
            float upx, float upy, float upz) {
        Matrix.setLookAtM(mVMatrix, 0, cx, cy, cz, tx, ty, tz, upx, upy, upz);
    }

    public void translate(float x, float y, float z) {
        Matrix.translateM(currMatrix, 0, x, y, z);
    }

    /** Angle in degrees; the axis need not be of unit length, but must not be zero. */
    public void rotate(float angle, float x, float y, float z) {
        Matrix.rotateM(currMatrix, 0, angle, x, y, z);
    }

    public void scale(float x, float y, float z) {
        Matrix.scaleM(currMatrix, 0, x, y, z);
    }

    public void pushMatrix() {
        stack.push(currMatrix.clone());
    }

    public void popMatrix() {
        currMatrix = stack.pop();
    }

    /** Projection x camera x model, for the shader's uMVPMatrix. */
    public float[] getFinalMatrix() {
        Matrix.multiplyMM(mMVMatrix, 0, mVMatrix, 0, currMatrix, 0);
        Matrix.multiplyMM(mMVPMatrix, 0, mProjMatrix, 0, mMVMatrix, 0);
        return mMVPMatrix;
    }
}
