package com.nordetix.livewp.bean;

import java.util.ArrayList;

/**
 * Swaying, turning sprites (type 1), one entry per sprite.
 */
public class MoveBitmapAttr {

    private ArrayList<MoveBitmapAttrDetail> picMoveData;

    public ArrayList<MoveBitmapAttrDetail> getPicMoveData() {
        return picMoveData;
    }

    /**
     * width/height and moveHorizontal/moveVertical are pixels of a 1080 px wide screen; rectType
     * anchors the sprite (BallControlData.RectType); the sway is maxTranslate * sin(phase), with
     * the phase moving by moveIncreate / 100 radians a frame; rotateType is 0 none, 1 shake
     * (maxAngle degrees * sin of a phase starting at rotateAngle, moving rotateAngleIncreate
     * radians a frame) or 2 spin (rotateAngleIncreate degrees a frame).
     */
    public static class MoveBitmapAttrDetail {
        private String texture;
        private int width;
        private int height;
        private int rectType;
        private float moveHorizontal;
        private float moveVertical;
        private float maxAngle;
        private float rotateAngle;
        private float rotateAngleIncreate;
        private int rotateType;
        private float maxTranslateX;
        private float moveIncreateX;
        private float maxTranslateY;
        private float moveIncreateY;

        public String getTexture() {
            return texture;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public int getRectType() {
            return rectType;
        }

        public float getMoveHorizontal() {
            return moveHorizontal;
        }

        public float getMoveVertical() {
            return moveVertical;
        }

        public float getMaxAngle() {
            return maxAngle;
        }

        public float getRotateAngle() {
            return rotateAngle;
        }

        public float getRotateAngleIncreate() {
            return rotateAngleIncreate;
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
    }
}
