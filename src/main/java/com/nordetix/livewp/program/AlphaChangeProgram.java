/*
 * Draws a texture whose opacity moves back and forth between minAlphaValue and maxAlphaValue,
 * passing the current value to the shader's uAlpha each frame.
 */
package com.nordetix.livewp.program;

import android.content.Context;
import android.opengl.GLES20;

import com.nordetix.livewp.R;
import com.nordetix.livewp.utils.op.OpenGLUtils;

/**
 * A bitmap whose opacity pulses: each frame it moves by alphaIncreate * alphaIncreateRate, turning
 * round at the minimum and the maximum.
 */
public class AlphaChangeProgram extends DrawBitmapProgram {

    private float maxAlphaValue = 1.0f;
    private float minAlphaValue = 0.0f;
    private float alphaIncreate = 0.01f;
    private float alphaIncreateRate = 1.0f;
    private float alpha = 1.0f;
    /** 1 while brightening, -1 while fading. */
    private int direction = -1;
    private final int uAlphaHandle;

    public AlphaChangeProgram(Context context) {
        super(context, R.raw.vertex_shader_drawbitmap, R.raw.fragment_shader_alpha);
        uAlphaHandle = GLES20.glGetUniformLocation(program, "uAlpha");
    }

    public void setMaxAlphaValue(float maxAlphaValue) {
        this.maxAlphaValue = maxAlphaValue;
        // Setting the maximum also moves alpha to it. With direction at -1, the pulse starts at
        // the top and fades first.
        alpha = maxAlphaValue;
    }

    public void setMinAlphaValue(float minAlphaValue) {
        this.minAlphaValue = minAlphaValue;
    }

    public void setAlphaIncreate(float alphaIncreate) {
        this.alphaIncreate = alphaIncreate;
    }

    public void setAlphaIncreateRate(float alphaIncreateRate) {
        this.alphaIncreateRate = alphaIncreateRate;
    }

    @Override
    public void drawFrame() {
        // When there is no texture, alpha is not advanced, so the pulse resumes where it stopped.
        if (textureId == OpenGLUtils.NO_TEXTURE) {
            return;
        }
        // With the defaults the step is 0.01 × 1.0. Alpha falls from 1.0 to 0.0 in about 100
        // frames, then rises again at the same speed.
        alpha += direction * alphaIncreate * alphaIncreateRate;
        // Alpha is clamped at each limit before the direction flips, so it never passes the range
        // set by the two setters.
        if (alpha >= maxAlphaValue) {
            alpha = maxAlphaValue;
            direction = -1;
        } else if (alpha <= minAlphaValue) {
            alpha = minAlphaValue;
            direction = 1;
        }
        useProgram();
        GLES20.glUniform1f(uAlphaHandle, alpha);
        drawTexture(textureId);
    }
}
