package com.nordetix.livewp.program;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.opengl.GLES20;

import com.nordetix.livewp.utils.op.ConfigUtil;
import com.nordetix.livewp.utils.op.OpenGLUtils;

import java.io.IOException;

/**
 * One effect of a wallpaper: a linked shader program that draws itself each frame. Programs are
 * made, drawn and changed on the GL thread only.
 */
public abstract class BaseProgram {

    /** The linked program of the two raw shaders. */
    protected int program;
    /** Blend factors, applied by useProgram. */
    protected int sfactor = GLES20.GL_SRC_ALPHA;
    protected int dfactor = GLES20.GL_ONE_MINUS_SRC_ALPHA;

    protected BaseProgram(Context context, int vertexRawId, int fragmentRawId) {
        program = OpenGLUtils.loadProgram(readRaw(context, vertexRawId), readRaw(context, fragmentRawId));
    }

    private static String readRaw(Context context, int rawId) {
        try {
            return new String(ConfigUtil.readStream(context.getResources().openRawResource(rawId)), "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException("shader " + rawId, e);
        }
    }

    /** Makes this program current and sets its blend function. */
    protected void useProgram() {
        GLES20.glUseProgram(program);
        GLES20.glBlendFunc(sfactor, dfactor);
    }

    public abstract void drawFrame();

    /** Called with the surface's width / height when it is made or changes size. */
    public abstract void initMatrix(float ratio);

    public float[] getFinalMatrix() {
        return null;
    }

    public RectF getSourceRect() {
        return null;
    }

    public int getProgramType() {
        return 0;
    }

    /** Saves the program's config as dir/configName; programs without a saved form write nothing. */
    public void writeJsonString(String dir, String configName) {
    }

    /** Saves the program's images into dir; programs without a saved form write nothing. */
    public void writeTexture(Context context, String dir) {
    }

    /** Saves the bitmap as dir/name; a missing bitmap writes nothing. */
    protected void writeBitmap(String dir, String name, Bitmap bitmap) {
        if (bitmap != null && name != null) {
            ConfigUtil.writeBitmap(null, bitmap, dir, name);
        }
    }
}
