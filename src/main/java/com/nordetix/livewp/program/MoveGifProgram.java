package com.nordetix.livewp.program;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.SystemClock;

import com.nordetix.livewp.data.PicMoveData;
import com.nordetix.livewp.utils.LogUtil;
import com.nordetix.livewp.utils.op.ConfigUtil;
import com.nordetix.livewp.utils.op.GifDecoder;
import com.nordetix.livewp.utils.op.OpenGLUtils;

import java.util.ArrayList;

/**
 * An animated GIF on the quad set by updateVertex, moved by its PicMoveData's offset and sway.
 * Each frame of the GIF becomes a texture and shows for frameTime ms.
 */
public class MoveGifProgram extends DrawBitmapProgram {

    /** Most frames kept of one GIF. */
    private static final int MAX_FRAMES = 100;

    private int[] frameTextures = new int[0];
    private int frameTime = 100;
    private PicMoveData drawData;
    private final long startTime = SystemClock.uptimeMillis();

    public MoveGifProgram(Context context) {
        super(context);
    }

    public void setGifFrameTime(int frameTime) {
        if (frameTime > 0) {
            this.frameTime = frameTime;
        }
    }

    public void setDrawData(PicMoveData drawData) {
        this.drawData = drawData;
    }

    /** Decodes the GIF of the package into one texture per frame; none if it can't be read. */
    public void loadGifTexture(Context context, String wpName, String gifName, boolean isDownload) {
        for (int texture : frameTextures) {
            OpenGLUtils.deleteTexture(texture);
        }
        ArrayList<Bitmap> frames = GifDecoder.decode(ConfigUtil.readFile(context, wpName, gifName, isDownload));
        if (frames.isEmpty()) {
            LogUtil.e("no gif " + wpName + "/" + gifName);
        }
        frameTextures = new int[Math.min(frames.size(), MAX_FRAMES)];
        for (int i = 0; i < frameTextures.length; i++) {
            frameTextures[i] = OpenGLUtils.loadTexture(frames.get(i), OpenGLUtils.NO_TEXTURE);
        }
        for (Bitmap frame : frames) {
            frame.recycle();
        }
    }

    @Override
    public void drawFrame() {
        if (frameTextures.length == 0) {
            return;
        }
        long elapsed = SystemClock.uptimeMillis() - startTime;
        int frame = (int) ((elapsed / frameTime) % frameTextures.length);
        useProgram();
        matrixData.pushMatrix();
        if (drawData != null) {
            matrixData.translate(drawData.getMoveHorizontal() + drawData.getTranslateX(),
                    drawData.getMoveVertical() + drawData.getTranslateY(), 0);
        }
        drawTexture(frameTextures[frame]);
        matrixData.popMatrix();
    }
}
