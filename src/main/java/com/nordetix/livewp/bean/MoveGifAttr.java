package com.nordetix.livewp.bean;

/**
 * An animated GIF (type 2), centred and swaying; frameTime is the milliseconds each frame shows.
 */
public class MoveGifAttr {

    private int frameTime;
    private MoveGifAttrDetail gifMoveData;

    public int getFrameTime() {
        return frameTime;
    }

    public MoveGifAttrDetail getGifMoveData() {
        return gifMoveData;
    }

    /**
     * texture: the GIF; width/height and moveHorizontal/moveVertical are pixels of a 1080 px wide
     * screen; the sway is maxTranslate * sin(phase) GL units, the phase moving by
     * moveIncreate / 100 radians a frame.
     */
    public static class MoveGifAttrDetail {
        private String texture;
        private int width;
        private int height;
        private float moveHorizontal;
        private float moveVertical;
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

        public float getMoveHorizontal() {
            return moveHorizontal;
        }

        public float getMoveVertical() {
            return moveVertical;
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
