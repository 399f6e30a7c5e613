package com.nordetix.livewp.bean;

/**
 * A picture on screen (type 0). Sizes and offsets are pixels of a 1080 px wide screen; width and
 * height 0 fill the screen.
 * {"texture":"bg.png","width":0,"height":0,"toleft":0,"totop":0}
 */
public class DrawBitmapAttr {

    private String texture;
    private float width;
    private float height;
    private float toleft;
    private float totop;
    private boolean isDownload;

    public String getTexture() {
        return texture;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public float getToleft() {
        return toleft;
    }

    public float getTotop() {
        return totop;
    }

    public boolean isDownload() {
        return isDownload;
    }

    public void setDownload(boolean isDownload) {
        this.isDownload = isDownload;
    }
}
