package com.nordetix.livewp.bean;

/**
 * A picture whose opacity pulses (type 7): DrawBitmapAttr's keys plus the pulse. Its alpha moves
 * by alphaIncreate * alphaIncreateRate each frame between minAlphaValue and maxAlphaValue; a 0
 * keeps the program's default.
 */
public class AlphaChangeAttr extends DrawBitmapAttr {

    private float maxAlphaValue;
    private float minAlphaValue;
    private float alphaIncreate;
    private float alphaIncreateRate;

    public float getMaxAlphaValue() {
        return maxAlphaValue;
    }

    public float getMinAlphaValue() {
        return minAlphaValue;
    }

    public float getAlphaIncreate() {
        return alphaIncreate;
    }

    public float getAlphaIncreateRate() {
        return alphaIncreateRate;
    }
}
