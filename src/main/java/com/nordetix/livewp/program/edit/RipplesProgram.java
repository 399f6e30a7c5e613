/*
 * Draws a textured quad through a ripple fragment shader and drives the ripple from touch input.
 * The constructor builds the vertex and texture-coordinate buffers and looks up the shader
 * handles. Each drawFrame sets blending, advances a looping time value, uploads the uniforms,
 * binds both attribute arrays and draws a four-vertex triangle strip. onTouchEvent on the UI
 * thread and two TimerTasks on the timer thread write the touch point, isStartWave and waveRate,
 * which drawFrame reads on the render thread. initMatrix must run before drawing so that
 * matrixData holds a projection and a camera.
 */
package com.nordetix.livewp.program.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.view.MotionEvent;

import com.nordetix.livewp.Constant;
import com.nordetix.livewp.R;
import com.nordetix.livewp.bean.RipplesAttr;
import com.nordetix.livewp.data.MatrixData;
import com.nordetix.livewp.utils.DensityUtil;
import com.nordetix.livewp.utils.FileUtil;
import com.nordetix.livewp.utils.GsonUtil;
import com.nordetix.livewp.utils.op.ConfigUtil;
import com.nordetix.livewp.utils.op.CoordinateConvert;
import com.nordetix.livewp.utils.op.OpenGLUtils;
import com.nordetix.livewp.utils.op.TextureRotationUtil;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 动态壁纸渲染程序类
 */
public class RipplesProgram extends TouchProgram {
    static float[] mMMatrix = new float[16];

    private RipplesAttr mDrawBitmapAttr;

    private int uTextureLocation = -1;// shader里面纹理sTexture字段的引用id
    int maPositionHandle; //顶点位置属性引用id
    int maTexHandle; //顶点纹理属性引用id
    private FloatBuffer mVertexBuffer;//顶点坐标数据缓冲
    private FloatBuffer mtexBuffer;//纹理坐标数据缓冲
    /**
     * Number of vertices passed to glDrawArrays; initVertex sets it to 4 to match the four x,y
     * points in the vertex buffer.
     */
    int vCount = 0;
    int textureId;
    int muMVPMatrixHandle;
    // 屏幕旋转属性
    private int mOrientation = 0;
    //  图片裁剪 屏幕匹配显示
    RectF mCropRectF = new RectF(0, 0, 1, 1);
    private float[] uMVPMatrixs = new float[16];
    private Context mContext = null;
    /**
     * Shader time, advanced by 0.01 per frame in drawFrame and wrapped back to 0 once it reaches
     * 10, so it cycles about every 1000 frames.
     */
    private float time = 0.01f;
    private int timeHandle = -1;
    private int wavexHandle = -1;
    private int waveyHandle = -1;
    /**
     * Touch point divided by the window size, so a point inside the window maps to 0..1 with the
     * origin at the top-left, since MotionEvent y grows downward.
     */
    private float touchx = 0;
    private float touchy = 0;
    private int isStartWaveHandle;
    /**
     * Sent as a float uniform: 1.0 while the wave is active, 0.0 after RequestTimerTask fires.
     */
    private float isStartWave = 0.0f;
    private Timer timer;
    /**
     * Window size in pixels, read once in the constructor and used only as the divisor for touch
     * normalization.
     */
    private int windowWidth, windowHeigth;
    // 波浪速率
    private final float WAVERATE = 55.0f;
    /**
     * Reset to WAVERATE on each ACTION_DOWN and compounded by 10% every 100 ms by RateTimerTask
     * after release.
     */
    private float waveRate = WAVERATE;
    private int waveRateHandle;
    private MatrixData matrixData;
    private RequestTimerTask requestTimerTask;
    private RateTimerTask rateTimerTask;

    /**
     * The handle lookups use program, which the superclass is given the two shader resources for;
     * these GL calls need a GL context current on the calling thread.
     */
    public RipplesProgram(Context context) {
        super(context, R.raw.vertex_shader_drawbitmap, R.raw.fragment_shader_ripples);
        // Standard alpha blending: the source is weighted by its alpha and the destination by one
        // minus that alpha; drawFrame applies the pair with glBlendFunc.
        sfactor = GLES20.GL_SRC_ALPHA;
        dfactor = GLES20.GL_ONE_MINUS_SRC_ALPHA;
        mContext = context;
        matrixData = new MatrixData();
        timer = new Timer();
        windowWidth = DensityUtil.getWindowWidth(context);
        windowHeigth = DensityUtil.getWindowHeigth(context);
        initVertex();
        uTextureLocation = GLES20.glGetUniformLocation(program, "sTexture");
        maPositionHandle = GLES20.glGetAttribLocation(program, "aPosition");
        maTexHandle = GLES20.glGetAttribLocation(program, "aTexCoor");
        muMVPMatrixHandle = GLES20.glGetUniformLocation(program, "uMVPMatrix");
        timeHandle = GLES20.glGetUniformLocation(program, "time");
        wavexHandle = GLES20.glGetUniformLocation(program, "wavex");
        waveyHandle = GLES20.glGetUniformLocation(program, "wavey");
        isStartWaveHandle = GLES20.glGetUniformLocation(program, "isStartWave");
        waveRateHandle = GLES20.glGetUniformLocation(program, "waveRate");
    }

    /**
     * 初始顶点缓冲区数据
     *
     */
    private void initVertex() {
        vCount = 4;
        final float UNIT_SIZE = CoordinateConvert.getRatio();
        // x is scaled by the screen ratio so the quad spans -ratio..ratio, matching the
        // orthographic range set in initMatrix; the points run bottom-left, bottom-right,
        // top-left, top-right, the order a triangle strip needs to cover the rectangle with two
        // triangles.
        final float vertices[] = {
                -1 * UNIT_SIZE, -1, 1 * UNIT_SIZE, -1,
                -1 * UNIT_SIZE, 1, 1 * UNIT_SIZE, 1

        };

        // 创建顶点坐标数据缓冲
        // vertices.length*4是因为一个浮点数四个字节
        ByteBuffer vbb = ByteBuffer.allocateDirect(vertices.length * 4);
        // GL reads the direct buffer as raw native floats, so the byte order must match the
        // device.
        vbb.order(ByteOrder.nativeOrder());// 设置字节顺序
        mVertexBuffer = vbb.asFloatBuffer();// 转换为Float型缓冲
        mVertexBuffer.put(vertices);// 向缓冲区中放入顶点坐标数据
        // After put the position sits at the end, so it is rewound or GL would read from past the
        // data.
        mVertexBuffer.position(0);// 设置缓冲区起始位置
        //生成旋转之后的纹理坐标
        float[] texCoor = TextureRotationUtil.getImageCoordinateRotation(mOrientation,
                mCropRectF);
        // With rotation 0 and a crop of 0..1 on both axes, the coordinates cover the whole image.
        ByteBuffer cbb = ByteBuffer.allocateDirect(texCoor.length * 4);
        cbb.order(ByteOrder.nativeOrder());// 设置字节顺序
        mtexBuffer = cbb.asFloatBuffer();// 转换为Float型缓冲
        mtexBuffer.put(texCoor);// 向缓冲区中放入纹理坐标数据
        mtexBuffer.position(0);// 设置缓冲区起始位置
    }


    /**
     * 更新顶点缓冲区数据
     *
     */
    public void updateVertex(RectF windowRect) {
        // Converts the window-pixel rectangle to GL coordinates and builds a new quad with the
        // same rotation helper used for texture coordinates; only the vertex buffer is replaced,
        // and the next setAttrib picks it up.
        float tempx = CoordinateConvert.toGLX(windowRect.left);
        float tempy = CoordinateConvert.toGLY(windowRect.top);
        float tempx1 = CoordinateConvert.toGLX(windowRect.right);
        float tempy1 = CoordinateConvert.toGLY(windowRect.bottom);
        RectF VertexRectF = new RectF(tempx, tempy, tempx1, tempy1);
        float[] vertices = TextureRotationUtil.getImageCoordinateRotation(0, VertexRectF);
        // 创建顶点坐标数据缓冲
        // vertices.length*4是因为一个浮点数四个字节
        ByteBuffer vbb = ByteBuffer.allocateDirect(vertices.length * 4);
        vbb.order(ByteOrder.nativeOrder());// 设置字节顺序
        mVertexBuffer = vbb.asFloatBuffer();// 转换为Float型缓冲
        mVertexBuffer.put(vertices);// 向缓冲区中放入顶点坐标数据
        mVertexBuffer.position(0);// 设置缓冲区起始位置
    }


    /**
     * 为着色器程序添加数据
     *
     */
    public void setUniforms(int textureId, float time) {
        //将最终变换矩阵传入shader程序
        GLES20.glUniformMatrix4fv(muMVPMatrixHandle, 1, false, matrixData.getFinalMatrix(), 0);
        // 激活默认纹理
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // 绑定纹理
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        // 关联纹理
        GLES20.glUniform1i(uTextureLocation, 0);
        GLES20.glUniform1f(timeHandle, time);
        GLES20.glUniform1f(wavexHandle, touchx);
        GLES20.glUniform1f(waveyHandle, touchy);
        GLES20.glUniform1f(isStartWaveHandle, isStartWave);
        GLES20.glUniform1f(waveRateHandle, waveRate);
    }
    /**
     * Set the drawing data.
     *
     */
    public void setAttrib() {
        // 为画笔指定顶点位置引用
        GLES20.glVertexAttribPointer(maPositionHandle, 2, GLES20.GL_FLOAT, false, 8, mVertexBuffer);
        // 为画笔指定纹理坐标引用
        GLES20.glVertexAttribPointer(maTexHandle, 2, GLES20.GL_FLOAT, false, 8, mtexBuffer);
        // Both pointers above use a stride of 8 bytes, two 4-byte floats per vertex, matching the
        // packed x,y and s,t pairs.
        GLES20.glEnableVertexAttribArray(maPositionHandle);
        GLES20.glEnableVertexAttribArray(maTexHandle);
    }

    public void draw() {
        // Four vertices as a triangle strip give two triangles covering the quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, vCount);
    }

    public int getTexture() {
        return textureId;
    }

    public void setTexture(Bitmap bgBitmap) {
        // textureId takes whatever loadTexture returns, and the next drawFrame binds that id.
        textureId = OpenGLUtils.loadTexture(bgBitmap, OpenGLUtils.NO_TEXTURE);
    }

    /**
     * 设置动态壁纸显示背景图片
     *
     */
    public void setTexture(Context context, String dirName, String backgroundPicPath,
                           boolean isDownloadFile) {
        Bitmap bitmap = ConfigUtil.loadDiyBitmap(context,
                Constant.PARTIAL_DIR, dirName, backgroundPicPath, isDownloadFile);
        // When no bitmap can be loaded, textureId keeps its previous value.
        if (bitmap != null) {
            textureId = OpenGLUtils.loadTexture(bitmap, OpenGLUtils.NO_TEXTURE);
        }
    }

    public void setMatrix(float[] matrix) {
        // Stores the caller's array itself, so later changes by the caller show through getMatrix.
        this.uMVPMatrixs = matrix;
    }

    public float[] getMatrix() {
        return uMVPMatrixs;
    }

    public void setBlendValue(int sfactorParam, int dfactorParam) {
        sfactor = sfactorParam;
        dfactor = dfactorParam;
    }

    @Override
    public float[] getFinalMatrix() {
        return null;
    }

    @Override
    public RectF getSourceRect() {
        return null;
    }

    @Override
    public void drawFrame() {
        GLES20.glBlendFunc(sfactor, dfactor);
        useProgram();
        // The check comes before the increment, so time runs 0.01, 0.02 … up to about 10, then
        // resets to 0 and the next frame uploads 0.01.
        if (time >= 10) {
            time = 0;
        }
        time += 0.01f;
        setUniforms(getTexture(), time);
        setAttrib();
        draw();
    }

    @Override
    public void initMatrix(float ratio) {
        // The x range -ratio..ratio matches the quad width; with the camera at z=3 looking at the
        // origin, the quad at z=0 lies at distance 3, inside the near 1 and far 10 planes.
        matrixData.setProjectOrtho(-ratio, ratio, -1, 1, 1, 10);       //设置正交投影
        matrixData.setCamera(0, 0, 3f, 0f, 0f, 0f, 0f, 1.0f, 0.0f);   //设置摄像机
    }

    public void initProgram(Context context, RipplesAttr drawBitmapAttr) {
        this.mDrawBitmapAttr = drawBitmapAttr;
    }


    @Override
    public int getProgramType() {
        return 0;
    }

    @Override
    public void writeJsonString(String writeDir, String fileName) {
        if (this.mDrawBitmapAttr != null) {
            // The download flag is forced to true only for serialization and then restored, so the
            // saved JSON always records true while the in-memory attribute keeps its value.
            boolean tempDownload = mDrawBitmapAttr.isDownload();
            mDrawBitmapAttr.setDownload(true);
            String jsonString = GsonUtil.objectToJson(mDrawBitmapAttr);
            mDrawBitmapAttr.setDownload(tempDownload);
            File file = new File(writeDir, fileName);
            try {
                FileUtil.writeSdcardFile(file.getAbsolutePath(), jsonString);
            } catch (IOException e) {
                // A write failure is only printed; the caller is not told.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void writeTexture(Context context, String writeDir) {
        if (mDrawBitmapAttr != null) {
            String fileName = mDrawBitmapAttr.getTexture();
            boolean isDownloadFile = mDrawBitmapAttr.isDownload();
            // The source bitmap is located by the attribute's texture file name and download flag,
            // then written under writeDir with that same name.
            Bitmap bitmap = ConfigUtil.loadDiyBitmap(context, Constant.PARTIAL_DIR, "",
                    fileName, isDownloadFile);
            writeBitmap(writeDir, fileName, bitmap);
        }
    }

    @Override
    public boolean isOnTouch(MotionEvent event) {
        return false;
    }


    /**
     * 在编辑状态下，滑动水波
     *
     * @param event
     */
    @Override
    public void onTouchEvent(MotionEvent event) {
        // Only the three plain actions are handled; any other action value, including
        // ACTION_CANCEL, falls to default and changes nothing.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch cancels any pending stop and rate growth, then restarts the wave at
                // the base rate.
                // Read once, as the stop task clears the field on the timer thread.
                RequestTimerTask pendingStop = requestTimerTask;
                if (pendingStop != null) {
                    pendingStop.cancel();
                }
                if (rateTimerTask != null) {
                    rateTimerTask.cancel();
                }
                // Removes the cancelled tasks from the timer's queue.
                timer.purge();
                waveRate = WAVERATE;
                isStartWave = 1.0f;
                // The wave starts where the finger lands, so a tap without a move ripples there.
                touchx = event.getX() / windowWidth;
                touchy = event.getY() / windowHeigth;
                break;
            case MotionEvent.ACTION_UP:
                // The wave stops 1200 ms after release, while the rate grows from now on every 100
                // ms, about a dozen steps before the stop (55 × 1.1^12 ≈ 172.6); the rate task is
                // cancelled only by the next ACTION_DOWN.
                requestTimerTask = new RequestTimerTask();
                rateTimerTask = new RateTimerTask();
                timer.schedule(requestTimerTask, 1200);
                timer.schedule(rateTimerTask, 0, 100);
                break;
            case MotionEvent.ACTION_MOVE:
                float mx = event.getX();
                float my = event.getY();
                // Example: x = 540 on a 1080-pixel-wide window gives touchx = 0.5.
                touchx = mx / windowWidth;
                touchy = my / windowHeigth;
                break;
            default:
                break;
        }
    }


    /**
     * 定时取消波纹效果任务
     */
    class RequestTimerTask extends TimerTask {
        @Override
        public void run() {
            // Runs on the timer thread; clearing the field leaves the next ACTION_DOWN nothing to
            // cancel.
            isStartWave = 0.0f;
            requestTimerTask = null;
        }
    }

    /**
     * 定时增加波纹效果的速率
     */
    class RateTimerTask extends TimerTask {

        @Override
        public void run() {
            // Compounds by 10% per run: 55 → 60.5 → 66.55.
            waveRate = waveRate + waveRate * 0.1f;
        }
    }

}
