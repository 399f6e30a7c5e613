package com.nordetix.livewp.utils.op;

/**
 * Small geometry values for the drawing side.
 */
public class Geometry {

    public static class Vector {
        public final float x, y, z;

        public Vector(float x, float y, float z) {
            this.x = x;
            this.y = y;
            this.z = z;
        }
    }
}
