package com.nordetix.livewp.bean;

/**
 * Sprites that keep coming in from off screen (type 8); see MoveControlDataArray.
 */
public class MoveControlAttr {

    private MoveControlAttrDetail moveControlData;

    public MoveControlAttr.MoveControlAttrDetail getMoveControlData() {
        return moveControlData;
    }

    /**
     * width/height: sprite size, px of a 1080 px wide screen; texture: names, one picked at random
     * per sprite; a sprite starts at random(moveHorizontalA) + moveHorizontalB px (and likewise
     * vertically), pushed off screen; it spins by random(rotateAngleIncreateA) +
     * rotateAngleIncreateB degrees a frame (rotateType as in BallControlData), sways by
     * maxTranslate * sin(phase), the phase moving by moveIncreate / 100 a frame, and recedes by
     * random(moveIncreateZA) + moveIncreateZB GL units a frame. moveHorizontalA and
     * moveVerticalA must be at least 1.
     */
    public static class MoveControlAttrDetail {
        private int width;
        private int height;
        private String[] texture;
        private int moveHorizontalA;
        private int moveHorizontalB;
        private int moveVerticalA;
        private int moveVerticalB;
        private float rotateAngleIncreateA;
        private float rotateAngleIncreateB;
        private int rotateType;
        private float maxTranslateX;
        private float moveIncreateX;
        private float maxTranslateY;
        private float moveIncreateY;
        private float maxTranslateZ;
        private float moveIncreateZA;
        private float moveIncreateZB;

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public String[] getTexture() {
            return texture;
        }

        public int getMoveHorizontalA() {
            return moveHorizontalA;
        }

        public int getMoveHorizontalB() {
            return moveHorizontalB;
        }

        public int getMoveVerticalA() {
            return moveVerticalA;
        }

        public int getMoveVerticalB() {
            return moveVerticalB;
        }

        public float getRotateAngleIncreateA() {
            return rotateAngleIncreateA;
        }

        public float getRotateAngleIncreateB() {
            return rotateAngleIncreateB;
        }

        public int getRotateType() {
            return rotateType;
        }

        public float getMaxTranslateX() {
            return maxTranslateX;
        }

        public float getMoveIncreateX() {
            return moveIncreateX;
        }

        public float getMaxTranslateY() {
            return maxTranslateY;
        }

        public float getMoveIncreateY() {
            return moveIncreateY;
        }

        public float getMaxTranslateZ() {
            return maxTranslateZ;
        }

        public float getMoveIncreateZA() {
            return moveIncreateZA;
        }

        public float getMoveIncreateZB() {
            return moveIncreateZB;
        }
    }
}
