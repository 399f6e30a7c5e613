package com.nordetix.livewp.bean;

/**
 * Particles with one sprite texture: an emitter (type 3), snow over the whole screen (type 6), or
 * an emitter under the finger (type 100).
 * {"texture":"p.png","particlesData":{"maxCount":60,"rate":20,"life":3,"size":40,...}}
 */
public class ParticlesAttr {

    private String texture;
    private ParticlesDataAttr particlesData;

    public String getTexture() {
        return texture;
    }

    public ParticlesDataAttr getParticlesData() {
        return particlesData;
    }

    /**
     * Pixel values are pixels of a 1080 px wide screen (y down); velocities are GL units (the
     * screen is 2 high) per second, y up.
     */
    public static class ParticlesDataAttr {
        /** Most particles alive at once. */
        private int maxCount;
        /** Particles born per second. */
        private float rate;
        /** Seconds a particle lives; it fades out over its life. */
        private float life;
        /** Sprite size, px. */
        private float size;
        /** Emitter centre and the size of the area particles are born in, px. */
        private float emitX;
        private float emitY;
        private float emitWidth;
        private float emitHeight;
        /** Starting velocity. */
        private float directionX;
        private float directionY;
        /** Random turn of the starting velocity, up to this many degrees either way. */
        private float angleVariance;
        /** Random change of the starting speed, as a fraction of it (0..1). */
        private float speedVariance;
        /** Acceleration, GL units per second squared. */
        private float gravityX;
        private float gravityY;

        public int getMaxCount() {
            return maxCount;
        }

        public float getRate() {
            return rate;
        }

        public float getLife() {
            return life;
        }

        public float getSize() {
            return size;
        }

        public float getEmitX() {
            return emitX;
        }

        public float getEmitY() {
            return emitY;
        }

        public float getEmitWidth() {
            return emitWidth;
        }

        public float getEmitHeight() {
            return emitHeight;
        }

        public float getDirectionX() {
            return directionX;
        }

        public float getDirectionY() {
            return directionY;
        }

        public float getAngleVariance() {
            return angleVariance;
        }

        public float getSpeedVariance() {
            return speedVariance;
        }

        public float getGravityX() {
            return gravityX;
        }

        public float getGravityY() {
            return gravityY;
        }
    }
}
