/*
 * Holds a translation and an axis-angle rotation for one face. Each set is written by its init
 * method and read back unchanged through the getters.
 */
package com.nordetix.livewp.bean;

/**
 * Where one cube face is drawn: a translation, then a rotation of angle degrees about an axis.
 */
public class CubeAttr {

    private float translateX;
    private float translateY;
    private float translateZ;
    private float rotateAngle;
    private float rotateX;
    private float rotateY;
    private float rotateZ;

    /**
     * All three offsets are set together, and another call overwrites them.
     */
    public void initTranslateValue(float x, float y, float z) {
        translateX = x;
        translateY = y;
        translateZ = z;
    }

    /**
     * The axis is stored exactly as given, with no normalising. Fields start at 0, so a face that
     * never gets this call has angle 0 and a zero axis.
     */
    public void initRotateValue(float angle, float x, float y, float z) {
        rotateAngle = angle;
        rotateX = x;
        rotateY = y;
        rotateZ = z;
    }

    public float getTranslateX() {
        return translateX;
    }

    public float getTranslateY() {
        return translateY;
    }

    public float getTranslateZ() {
        return translateZ;
    }

    public float getRotateAngle() {
        return rotateAngle;
    }

    public float getRotateX() {
        return rotateX;
    }

    public float getRotateY() {
        return rotateY;
    }

    public float getRotateZ() {
        return rotateZ;
    }
}
