package com.nordetix.livewp.program;

import android.content.Context;
import android.graphics.RectF;
import android.opengl.GLES20;

import com.nordetix.livewp.utils.op.CoordinateConvert;
import com.nordetix.livewp.utils.op.OpenGLUtils;

/**
 * The MoveControlProgram's coming and receding objects drawn as a 3-D mesh (an OBJ file of the
 * package) instead of a flat sprite. A mesh one unit across is drawn as wide as the sprite.
 */
public class ObjControlProgram extends MoveControlProgram {

    public ObjControlProgram(Context context) {
        super(context);
    }

    /** {positions, texture coordinates} as LoadUtil reads them; null (no model) draws nothing. */
    public void setVertexData(float[][] vertexData) {
        if (vertexData == null) {
            vCount = 0;
            return;
        }
        mVertexBuffer = OpenGLUtils.createFloatBuffer(vertexData[0]);
        mTexBuffer = OpenGLUtils.createFloatBuffer(vertexData[1]);
        vertexSize = 3;
        vCount = vertexData[0].length / 3;
        drawMode = GLES20.GL_TRIANGLES;
    }

    @Override
    public void drawFrame() {
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);
        super.drawFrame();
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
    }

    @Override
    protected void scaleToSize(RectF rect) {
        float size = CoordinateConvert.toGLWidth(rect.width());
        matrixData.scale(size, size, size);
    }
}
