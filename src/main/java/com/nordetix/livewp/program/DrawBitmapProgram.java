package com.nordetix.livewp.program;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.opengl.GLES20;

import com.nordetix.livewp.R;
import com.nordetix.livewp.data.MatrixData;
import com.nordetix.livewp.utils.op.CoordinateConvert;
import com.nordetix.livewp.utils.op.OpenGLUtils;
import com.nordetix.livewp.utils.op.TextureRotationUtil;

import java.nio.FloatBuffer;

/**
 * A bitmap on a quad in the 2-D view: the whole screen, or the window rectangle given to
 * updateVertex. The quad programs below build on its buffers and drawTexture.
 */
public class DrawBitmapProgram extends BaseProgram {

    protected final Context mContext;
    protected final MatrixData matrixData = new MatrixData();
    protected int textureId = OpenGLUtils.NO_TEXTURE;

    protected FloatBuffer mVertexBuffer;
    protected FloatBuffer mTexBuffer;
    /** Floats per vertex position (2 for quads, 3 for meshes), vertex count and primitive. */
    protected int vertexSize = 2;
    protected int vCount = 4;
    protected int drawMode = GLES20.GL_TRIANGLE_STRIP;

    private final int maPositionHandle;
    private final int maTexHandle;
    private final int muMVPMatrixHandle;
    private final int uTextureLocation;

    public DrawBitmapProgram(Context context) {
        this(context, R.raw.vertex_shader_drawbitmap, R.raw.fragment_shader_drawbitmap);
    }

    protected DrawBitmapProgram(Context context, int vertexRawId, int fragmentRawId) {
        super(context, vertexRawId, fragmentRawId);
        mContext = context;
        float ratio = CoordinateConvert.getRatio();
        mVertexBuffer = OpenGLUtils.createFloatBuffer(new float[]{-ratio, -1, ratio, -1, -ratio, 1, ratio, 1});
        mTexBuffer = OpenGLUtils.createFloatBuffer(
                TextureRotationUtil.getImageCoordinateRotation(0, new RectF(0, 0, 1, 1)));
        maPositionHandle = GLES20.glGetAttribLocation(program, "aPosition");
        maTexHandle = GLES20.glGetAttribLocation(program, "aTexCoor");
        muMVPMatrixHandle = GLES20.glGetUniformLocation(program, "uMVPMatrix");
        uTextureLocation = GLES20.glGetUniformLocation(program, "sTexture");
    }

    /** Replaces the texture; null leaves none, and then nothing is drawn. */
    public void setTexture(Bitmap bitmap) {
        OpenGLUtils.deleteTexture(textureId);
        textureId = OpenGLUtils.loadTexture(bitmap, OpenGLUtils.NO_TEXTURE);
    }

    /** Places the quad on a rectangle in window pixels. */
    public void updateVertex(RectF windowRect) {
        RectF glRect = new RectF(CoordinateConvert.toGLX(windowRect.left), CoordinateConvert.toGLY(windowRect.top),
                CoordinateConvert.toGLX(windowRect.right), CoordinateConvert.toGLY(windowRect.bottom));
        mVertexBuffer = OpenGLUtils.createFloatBuffer(TextureRotationUtil.getImageCoordinateRotation(0, glRect));
    }

    /** A quad of unit size round the origin, to be scaled and moved by the model matrix. */
    protected void useUnitQuad() {
        mVertexBuffer = OpenGLUtils.createFloatBuffer(new float[]{-0.5f, -0.5f, 0.5f, -0.5f, -0.5f, 0.5f, 0.5f, 0.5f});
    }

    @Override
    public void initMatrix(float ratio) {
        matrixData.setProjectOrtho(-ratio, ratio, -1, 1, 1, 10);
        matrixData.setCamera(0, 0, 3f, 0f, 0f, 0f, 0f, 1.0f, 0.0f);
    }

    @Override
    public void drawFrame() {
        if (textureId != OpenGLUtils.NO_TEXTURE) {
            useProgram();
            drawTexture(textureId);
        }
    }

    /** Draws the vertex buffers with a texture and the current matrices, after useProgram. */
    protected void drawTexture(int texture) {
        GLES20.glUniformMatrix4fv(muMVPMatrixHandle, 1, false, matrixData.getFinalMatrix(), 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLES20.glUniform1i(uTextureLocation, 0);
        GLES20.glVertexAttribPointer(maPositionHandle, vertexSize, GLES20.GL_FLOAT, false, vertexSize * 4, mVertexBuffer);
        GLES20.glVertexAttribPointer(maTexHandle, 2, GLES20.GL_FLOAT, false, 2 * 4, mTexBuffer);
        GLES20.glEnableVertexAttribArray(maPositionHandle);
        GLES20.glEnableVertexAttribArray(maTexHandle);
        GLES20.glDrawArrays(drawMode, 0, vCount);
    }
}
