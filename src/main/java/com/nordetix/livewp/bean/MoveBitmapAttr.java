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
     * MoveGifAttrDetail's keys (texture, width, height, moveHorizontal, moveVertical, maxTranslateX,
     * moveIncreateX, maxTranslateY, moveIncreateY), plus: rectType anchors the sprite
     * (BallControlData.RectType); rotateType is 0 none, 1 shake (maxAngle degrees * sin of a phase
     * starting at rotateAngle, moving rotateAngleIncreate radians a frame) or 2 spin
     * (rotateAngleIncreate degrees a frame).
     */
    public static class MoveBitmapAttrDetail extends MoveGifAttr.MoveGifAttrDetail {
        private int rectType;
        private float maxAngle;
        private float rotateAngle;
        private float rotateAngleIncreate;
        private int rotateType;

        public int getRectType() {
            return rectType;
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
    }
}
