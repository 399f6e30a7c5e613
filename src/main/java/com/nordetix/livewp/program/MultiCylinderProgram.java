/*
 * Draws a textured latitude–longitude sphere mesh several times per frame with OpenGL ES 2.0, once
 * for each motion record in a list filled from a BallControlDataArray. Each frame, drawFrame takes
 * the seconds elapsed since construction and lets putDrawData append a record on the first call
 * and again after every gap longer than onetimes. It then places each copy by pushing,
 * transforming and popping the shared MatrixData, and finally drops the oldest record once the
 * list is longer than maxSize. Horizontal touch drags orbit the camera around the origin. The
 * texture comes from a bitmap or a DIY file, and its attributes can be saved as JSON together with
 * the image.
 */
package com.nordetix.livewp.program;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.view.MotionEvent;

import com.nordetix.livewp.Constant;
import com.nordetix.livewp.MyApplication;
import com.nordetix.livewp.R;
import com.nordetix.livewp.bean.DrawBitmapAttr;
import com.nordetix.livewp.data.BallControlData;
import com.nordetix.livewp.data.BallControlDataArray;
import com.nordetix.livewp.data.MatrixData;
import com.nordetix.livewp.program.edit.TouchProgram;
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
import java.util.ArrayList;

public class MultiCylinderProgram extends TouchProgram {
    // 顶点坐标数据缓冲
    private FloatBuffer mVertexBuffer;
    // 顶点纹理坐标数据缓冲
    private FloatBuffer mtexBuffer;
    // 顶点个数
    int vCount = 0;
    /**
     * Stays -1 until the constructor looks up the "sTexture" sampler in the linked program.
     */
    private int uTextureLocation = -1;
    /**
     * Starts at Java's default of 0. setTexture(Bitmap) compares it with OpenGLUtils.NO_TEXTURE
     * before deleting it.
     */
    int textureId;
    private DrawBitmapAttr mDrawBitmapAttr;
    private int mOrientation = 0;
    /**
     * Full 0..1 texture range, passed to TextureRotationUtil together with mOrientation.
     */
    RectF mCropRectF = new RectF(0, 0, 1, 1);
    //变换矩阵
    private float[] uMVPMatrixs = new float[16];
    // 总变换矩阵
    static float[] mMMatrix = new float[16];
    private Context mContext = null;// 上下文

    // 自动旋转
    private float eAngle = 0;
    /**
     * Converts each pixel of horizontal drag into 0.5625 degrees added to cAngle.
     */
    private final float TOUCH_SCALE_FACTOR = 0.5625f;
    private float mPreviousY;// 上次的触控位置Y坐标
    private float mPreviousX;// 上次的触控位置X坐标

    private final float CR_DEFAUL = 6;
    /**
     * Camera position. cz starts equal to cr, so the eye begins at (0, 0, 6). This matches
     * camera_direction 0, since sin 0 = 0 and cos 0 = 1.
     */
    float cx = 0;
    float cy = 0;
    float cz = 6;
    float cr = 6;
    // 拖动时管理视角的自转角度
    float cAngle = 0;
    /**
     * Camera azimuth in degrees around the Y axis. onTouchEvent turns it into cx and cz on a
     * circle of radius cr.
     */
    float camera_direction = 0;


    /**
     * 是否开启旋转线程
     */
    public static boolean threadFlag = true;
    private MatrixData matrixData;
    int maPositionHandle;
    int maTexHandle;
    int muMVPMatrixHandle;
    private float offsetZ = -4.0f;
    private float increate_z = 0;
    private float offsetX = -0.5f;
    private float increate_x = 0;
    private boolean isMove = false;

    private BallControlDataArray ballControlDataArray = null;
    // 绘制需要的关键数据list
    private ArrayList<BallControlData> moveDataList = null;
    /**
     * After each frame the list loses one entry while it holds more than 3. Because at most one
     * entry is added per frame, a frame draws 4 copies when a record has just been added and 3
     * otherwise.
     */
    private int maxSize = 3;
    private long firstStartTime;
    /**
     * 0 means no record has been added yet. putDrawData then adds one immediately, whatever the
     * interval.
     */
    private float lastTime = 0;
    /**
     * Interval in seconds between added records. The comparison is strict, so exactly 8 seconds is
     * not enough.
     */
    private float onetimes = 8.0f;

    /**
     * The GL calls here need a current GL context, because the program is linked by the superclass
     * and its locations are queried right away. moveDataList must be non-null because putDrawData
     * adds to it without a check.
     */
    public MultiCylinderProgram(Context context) {
        super(context, R.raw.vertex_shader_drawbitmap, R.raw.fragment_shader_drawbitmap);
        ballControlDataArray = new BallControlDataArray(MyApplication
                .getApplication().getApplicationContext());
        moveDataList = new ArrayList<BallControlData>();
        sfactor = GLES20.GL_SRC_ALPHA;
        dfactor = GLES20.GL_ONE_MINUS_SRC_ALPHA;
        this.mContext = context;
        matrixData = new MatrixData();
        firstStartTime = System.nanoTime();
        initVertexData(1);
        uTextureLocation = GLES20.glGetUniformLocation(program, "sTexture");
        maPositionHandle = GLES20.glGetAttribLocation(program, "aPosition");
        maTexHandle = GLES20.glGetAttribLocation(program, "aTexCoor");
        muMVPMatrixHandle = GLES20.glGetUniformLocation(program, "uMVPMatrix");
    }

    /**
     * 开启旋转线程
     */
    public void startRotateThread() {
        // Adds one degree every 50 ms and wraps at 360, which is one full turn in about 18
        // seconds.
        new Thread() {
            public void run() {
                while (threadFlag) {
                    eAngle = (eAngle + 1) % 360;
                    try {
                        Thread.sleep(50);// 睡眠指定毫秒数
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    /**
     * Latitude runs 90, 80 … -80 (18 bands) and longitude runs 360, 350 … 10 (36 columns). Each
     * cell gives two triangles of 3 vertices, so vCount = 18 * 36 * 6 = 3888. radius scales every
     * coordinate.
     */
    public void initVertexData(float radius) {
        //顶点坐标数据的初始化================begin============================
        ArrayList<Float> alVertix = new ArrayList<Float>();
        // 纬线 从 90 度到 -90 度，每 10 度一层
        for (float hAngle = 90; hAngle > (-90); hAngle -= 10) {
            // 经线 从 360 到 0
            for (float vAngle = 360; vAngle > 0; vAngle -= 10) {
                // xozLength is the radius of the latitude circle in the xz plane. At hAngle 90 it
                // is 0, so x1 and z1 collapse to the pole (0, radius, 0).
                double xozLength1 = radius * 1 * Math.cos(Math.toRadians(hAngle));
                float x1 = (float) (xozLength1 * Math.cos(Math.toRadians(vAngle)));
                float z1 = (float) (xozLength1 * Math.sin(Math.toRadians(vAngle)));
                float y1 = (float) (radius * 1 * Math.sin(Math.toRadians(hAngle)));
                // 计算左上相邻点的坐标
                double xozLength2 = radius * 1 * Math.cos(Math.toRadians(hAngle - 10));
                float x2 = (float) (xozLength2 * Math.cos(Math.toRadians(vAngle)));
                float z2 = (float) (xozLength2 * Math.sin(Math.toRadians(vAngle)));
                float y2 = (float) (radius * 1 * Math.sin(Math.toRadians(hAngle - 10)));
                // 计算右上相邻点的坐标
                double xozLength3 = radius * 1 * Math.cos(Math.toRadians(hAngle - 10));
                float x3 = (float) (xozLength3 * Math.cos(Math.toRadians(vAngle - 10)));
                float z3 = (float) (xozLength3 * Math.sin(Math.toRadians(vAngle - 10)));
                float y3 = (float) (radius * 1 * Math.sin(Math.toRadians(hAngle - 10)));
                // 计算右侧相邻点的坐标
                double xozLength4 = radius * 1 * Math.cos(Math.toRadians(hAngle));
                float x4 = (float) (xozLength4 * Math.cos(Math.toRadians(vAngle - 10)));
                float z4 = (float) (xozLength4 * Math.sin(Math.toRadians(vAngle - 10)));
                float y4 = (float) (radius * 1 * Math.sin(Math.toRadians(hAngle)));
                // The cell is split into triangles (p1, p2, p4) and (p4, p2, p3). generateTexCoor
                // emits its corners in the same order, so each vertex gets the matching texture
                // coordinate.
                alVertix.add(x1);
                alVertix.add(y1);
                alVertix.add(z1);
                alVertix.add(x2);
                alVertix.add(y2);
                alVertix.add(z2);
                alVertix.add(x4);
                alVertix.add(y4);
                alVertix.add(z4);
                alVertix.add(x4);
                alVertix.add(y4);
                alVertix.add(z4);
                alVertix.add(x2);
                alVertix.add(y2);
                alVertix.add(z2);
                alVertix.add(x3);
                alVertix.add(y3);
                alVertix.add(z3);
            }
        }

        // Example: 3888 vertices hold 11664 floats, which is 46656 bytes in the direct buffer
        // below.
        vCount = alVertix.size() / 3;// 顶点数量为坐标值数量的1/3，因为一个顶点有3个坐标

        float vertices[] = new float[vCount * 3];
        for (int i = 0; i < alVertix.size(); i++) {
            vertices[i] = alVertix.get(i);
        }

        // 创建顶点坐标数据缓冲
        // vertices.length*4 是因为一个浮点数四个字节
        ByteBuffer vbb = ByteBuffer.allocateDirect(vertices.length * 4);
        vbb.order(ByteOrder.nativeOrder());// 设置字节顺序
        mVertexBuffer = vbb.asFloatBuffer();// 转换为Float型缓冲
        mVertexBuffer.put(vertices);// 向缓冲区中放入顶点坐标数据
        mVertexBuffer.position(0);// 设置缓冲区起始位置

        //顶点坐标数据的初始化================end============================
        float texCoor[] = generateTexCoor(36, 18);
        //创建顶点纹理坐标数据缓冲
        ByteBuffer llbb = ByteBuffer.allocateDirect(texCoor.length * 4);
        llbb.order(ByteOrder.nativeOrder());//设置字节顺序
        mtexBuffer = llbb.asFloatBuffer();//转换为Float型缓冲
        mtexBuffer.put(texCoor);//向缓冲区中放入顶点坐标数据
        mtexBuffer.position(0);//设置缓冲区起始位置
        //特别提示：由于不同平台字节顺序不同，数据单元不是字节的一定要经过ByteBuffer
        //转换，关键是要通过ByteOrder设置nativeOrder(),否则有可能会出问题
    }

    /**
     * 纹理坐标
     *
     * @param bw 横向切割份数
     * @param bh 纵向切割的份数
     * @return 纹理坐标数组
     */
    public float[] generateTexCoor(int bw, int bh) {
        // Two triangles of 6 vertices with 2 floats each per cell. For 36 by 18 this gives 7776
        // floats, one (s, t) pair for each of the 3888 sphere vertices.
        float[] result = new float[bw * bh * 6 * 2];
        float sizew = 1.0f / bw;// 每列宽度
        float sizeh = 1.0f / bh;// 每行高度
        int c = 0;
        for (int i = 0; i < bh; i++) {
            for (int j = 0; j < bw; j++) {
                // 每行列一次循环生成2个三角形，6个顶点，12个数据
                float s = j * sizew;
                float t = i * sizeh;

                // Corner order is top-left, bottom-left, top-right, top-right, bottom-left,
                // bottom-right. This mirrors p1, p2, p4, p4, p2, p3 in initVertexData.
                result[c++] = s;
                result[c++] = t;

                result[c++] = s;
                result[c++] = t + sizeh;

                result[c++] = s + sizew;
                result[c++] = t;

                result[c++] = s + sizew;
                result[c++] = t;

                result[c++] = s;
                result[c++] = t + sizeh;

                result[c++] = s + sizew;
                result[c++] = t + sizeh;
            }
        }

        return result;
    }

    private void initVertex() {
        vCount = 4;
        float ratio = CoordinateConvert.getRatio();
        float vertices[] = {
                -1.0f * ratio, -1.0f,
                1.0f * ratio, -1.0f,
                -1.0f * ratio, 1.0f,
                1.0f * ratio, 1.0f,
        };

        //创建顶点坐标数据缓冲
        ByteBuffer vbb = ByteBuffer.allocateDirect(vertices.length * 4);
        vbb.order(ByteOrder.nativeOrder());//设置字节顺序
        mVertexBuffer = vbb.asFloatBuffer();//转换为Float型缓冲
        mVertexBuffer.put(vertices);//向缓冲区中放入顶点坐标数据
        mVertexBuffer.position(0);//设置缓冲区起始位置

        float texture[] = TextureRotationUtil.getImageCoordinateRotation(mOrientation, mCropRectF);
        //创建顶点纹理坐标数据缓冲
        ByteBuffer cbb = ByteBuffer.allocateDirect(texture.length * 4);
        cbb.order(ByteOrder.nativeOrder());//设置字节顺序
        mtexBuffer = cbb.asFloatBuffer();//转换为Float型缓冲
        mtexBuffer.put(texture);//向缓冲区中放入顶点坐标数据
        mtexBuffer.position(0);//设置缓冲区起始位置
        //特别提示：由于不同平台字节顺序不同，数据单元不是字节的一定要经过ByteBuffer
        //转换，关键是要通过ByteOrder设置nativeOrder(),否则有可能会出问题
    }


    /**
     * Only the position buffer is replaced. mtexBuffer and vCount keep their current values. The
     * window rectangle is first mapped to GL coordinates by CoordinateConvert.
     */
    public void updateVertex(RectF windowRect) {
        float left = CoordinateConvert.toGLX(windowRect.left);
        float top = CoordinateConvert.toGLY(windowRect.top);
        float right = CoordinateConvert.toGLX(windowRect.right);
        float bottom = CoordinateConvert.toGLY(windowRect.bottom);
        RectF VertexRectF = new RectF(left, top, right, bottom);

        float vertices[] = TextureRotationUtil.getImageCoordinateRotation(0, VertexRectF);

        //创建顶点坐标数据缓冲
        ByteBuffer vbb = ByteBuffer.allocateDirect(vertices.length * 4);
        vbb.order(ByteOrder.nativeOrder());//设置字节顺序
        mVertexBuffer = vbb.asFloatBuffer();//转换为Float型缓冲
        mVertexBuffer.put(vertices);//向缓冲区中放入顶点坐标数据
        mVertexBuffer.position(0);//设置缓冲区起始位置
    }

    /**
     * Reads the final matrix that matrixData holds at that moment. In drawFrame it is called after
     * the per-copy translate and rotate, so each copy gets its own matrix.
     */
    public void setUniforms(int textureId) {
        // 将最终变换矩阵传入渲染管线
        GLES20.glUniformMatrix4fv(muMVPMatrixHandle, 1, false, matrixData
                .getFinalMatrix(), 0);

        // The texture is bound to unit 0, and the sampler uniform is set to 0 so that it reads
        // from that unit.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        // 将此纹理单元床位fragmentShader的sampler2D纹理采样器
        GLES20.glUniform1i(uTextureLocation, 0);

    }

    /**
     * Strides are 12 bytes for 3-float positions and 8 bytes for 2-float texture coordinates. Both
     * buffers are read from position 0, which the builders set after filling them.
     */
    public void setAttrib() {
        //将顶点位置数据送入渲染管线
        GLES20.glVertexAttribPointer(maPositionHandle, 3,
                GLES20.GL_FLOAT, false, 3 * 4, mVertexBuffer);
        //将顶点纹理数据送入渲染管线
        GLES20.glVertexAttribPointer(maTexHandle, 2, GLES20.GL_FLOAT, false,
                2 * 4, mtexBuffer);
        GLES20.glEnableVertexAttribArray(maPositionHandle);
        GLES20.glEnableVertexAttribArray(maTexHandle);
    }

    public void draw() {
        // Draws vCount vertices as independent triangles, every 3 consecutive vertices forming
        // one.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, vCount);
    }

    public int getTexture() {
        return textureId;
    }

    /**
     * textureId is reset before loadTexture, so loadTexture receives NO_TEXTURE and does not get
     * the deleted id.
     */
    public void setTexture(Bitmap bgBitmap) {
        if (textureId != OpenGLUtils.NO_TEXTURE) {
            OpenGLUtils.deleteTexture(textureId);
            textureId = OpenGLUtils.NO_TEXTURE;
        }
        textureId = OpenGLUtils.loadTexture(bgBitmap, textureId);
    }

    public void setTexture(Context context, String categoryName, String fileName, boolean isDownload) {
        Bitmap bitmap = ConfigUtil.loadDiyBitmap(context, Constant.PARTIAL_DIR, categoryName, fileName, isDownload);
        // When the bitmap cannot be loaded, textureId keeps its previous value; otherwise that
        // texture is deleted first.
        if (bitmap != null) {
            OpenGLUtils.deleteTexture(textureId);
            textureId = OpenGLUtils.loadTexture(bitmap, OpenGLUtils.NO_TEXTURE);
        }
    }

    public void setMatrix(float[] uMVPMatrix) {
        this.uMVPMatrixs = uMVPMatrix;
    }

    public float[] getMatrix() {
        return uMVPMatrixs;
    }

    /**
     * Overrides the standard alpha-blending factors that the constructor stores in the inherited
     * fields.
     */
    public void setBlendValue(int sfactor, int dfactor) {
        this.sfactor = sfactor;
        this.dfactor = dfactor;
    }

    @Override
    public void onTouchEvent(MotionEvent e) {
        float y = e.getY();
        float x = e.getX();
        // Only ACTION_MOVE changes the angles. Any other action just records the position, so the
        // next move measures its delta from there.
        switch (e.getAction()) {
            case MotionEvent.ACTION_MOVE:
                float dy = y - mPreviousY;// 计算触控笔Y位移
                float dx = x - mPreviousX;// 计算触控笔X位移
                cAngle += dx * TOUCH_SCALE_FACTOR;// 设置沿x轴旋转角度
                // Moves of 10 pixels or less change only cAngle. Larger ones turn the camera by a
                // tenth of a degree per pixel, opposite to dx. Example: dx = 20 gives
                // camera_direction -= 2, so cx = 6 * sin(-2°) ≈ -0.209 and cz ≈ 5.996.
                if (dx < -10) {
                    camera_direction -= dx * 0.1f;
                } else if (dx > 10) {
                    camera_direction -= dx * 0.1f;
                }
                break;
        }
        mPreviousY = y;// 记录触控笔位置
        mPreviousX = x;// 记录触控笔位置

        // cy stays 0, so the eye stays on a horizontal circle of radius cr around the origin. This
        // recomputation runs on every event, including down and up.
        cx = (float) (cr * Math.sin(Math.toRadians(camera_direction)));
        cz = (float) (cr * Math.cos(Math.toRadians(camera_direction)));

        matrixData.setCamera(cx,//人眼位置的X
                cy,//人眼位置的Y
                cz,//人眼位置的Z
                0f,//人眼球看的点X
                0f,//人眼球看的点Y
                0f,//人眼球看的点Z
                0f, 1.0f, 0.0f
        );


    }

    private float getZMove() {
        return (float) (offsetZ * Math.abs(Math.sin(Math.toRadians(increate_z))));
    }

    private float getXMove() {
        return (float) (offsetX * Math.sin(Math.toRadians(increate_x)));
    }

    public void setIsMove(boolean isMove) {
        this.isMove = isMove;
    }

    /**
     * Reports no hit for any event.
     */
    @Override
    public boolean isOnTouch(MotionEvent e) {
        return false;
    }

    /**
     * Rotates about the Z axis on matrixData's current state. Repeated calls accumulate.
     */
    public void setRotation(float angle) {
        matrixData.rotate(angle, 0, 0, 1);
    }

    public void setTranslate(float dx, float dy, float dz) {
        matrixData.translate(dx, dy, dz);
    }

    public void setDrawList(ArrayList<BallControlData> drawDataList) {
        this.moveDataList = drawDataList;
    }

    public void setDataArray(BallControlDataArray ballControlDataArray) {
        this.ballControlDataArray = ballControlDataArray;
    }

    /**
     * Example: the first frame at time 0.02 adds a record and sets lastTime to 0.02. The next
     * record is added on the first frame after 8.02 seconds. lastTime advances even when
     * ballControlDataArray is null, so the schedule keeps running without adding anything.
     */
    public void putDrawData(float time) {
        if (lastTime == 0) {
            if (ballControlDataArray != null) {
                moveDataList.add(ballControlDataArray.getMoveControl1Data(
                        mContext, time));
            }
            lastTime = time;
        } else if (time - lastTime > onetimes) {
            if (ballControlDataArray != null) {
                moveDataList.add(ballControlDataArray.getMoveControl1Data(
                        mContext, time));
            }
            lastTime = time;
        }
    }

    @Override
    public void drawFrame() {
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);
        GLES20.glEnable(GLES20.GL_CULL_FACE);
        // 放入渲染数据
        float time = (System.nanoTime() - firstStartTime) / 1000000000.0f;
        putDrawData(time);

        if (moveDataList != null) {
            for (int i = 0; i < moveDataList.size(); i++) {
                BallControlData ballControlData = moveDataList.get(i);
                // A null entry ends the frame at once. Later entries are then not drawn, and the
                // list is not trimmed in that frame.
                if (ballControlData == null) {
                    return;
                }
                // Each copy's transforms are applied to a saved matrix and undone by popMatrix, so
                // they carry over neither to the next copy nor to the next frame.
                matrixData.pushMatrix();
                setTranslate(ballControlData.getMoveHorizontal(),
                        ballControlData.getMoveVertical(), 0);

                setTranslate(ballControlData.getTranslateX(),
                        ballControlData.getTranslateY(),
                        ballControlData.getTranslateZ());
                matrixData.rotate(ballControlData.getRotateAngle(ballControlData.getRotateType()), ballControlData.getAxisX(), ballControlData
                        .getAxisY(), ballControlData.getAxisZ());
                useProgram();
                setUniforms(getTexture());
                setAttrib();
                draw();
                matrixData.popMatrix();
            }
            // Only one entry is removed per frame. A larger list handed in through setDrawList
            // therefore shrinks to 3 over several frames.
            if (moveDataList != null && moveDataList.size() > maxSize) {
                moveDataList.remove(0);
            }
        }
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        GLES20.glDisable(GLES20.GL_CULL_FACE);
    }

    /**
     * With near 2 and far 1000, the unit sphere at the origin, seen from distance 6, falls between
     * depths 5 and 7, well inside the clip range. left and right are ±ratio against a top and
     * bottom of ±1.
     */
    @Override
    public void initMatrix(float ratio) {
        //设置透视投影
        matrixData.setProjectFrustum(
                -ratio,    //left
                ratio,    //right
                -1,    //bottom
                1,    //top
                2,//near
                1000);    //far
        //设置相机位置
        matrixData.setCamera(
                cx,//人眼位置的X
                cy,//人眼位置的Y
                cz,//人眼位置的Z
                0f,//人眼球看的点X
                0f,//人眼球看的点Y
                0f,//人眼球看的点Z
                0f, 1.0f, 0.0f//vUp
        );
    }

    /**
     * Returns an empty array. Drawing uses matrixData's final matrix instead.
     */
    @Override
    public float[] getFinalMatrix() {
        return new float[0];
    }

    @Override
    public RectF getSourceRect() {
        return null;
    }

    /**
     * Only the attributes are kept. context is not used.
     */
    public void initProgram(Context context, DrawBitmapAttr drawBitmapAttr) {
        this.mDrawBitmapAttr = drawBitmapAttr;
    }

    @Override
    public int getProgramType() {
        return 0;
    }

    /**
     * Writes nothing when no attributes were set. The download flag is forced to true only for the
     * JSON and then restored, so the saved config marks the texture as downloaded while the object
     * in memory keeps its state. IOException is printed and then swallowed.
     */
    @Override
    public void writeJsonString(String fileDir, String configName) {
        if (mDrawBitmapAttr != null) {
            boolean oldState = mDrawBitmapAttr.isDownload();
            mDrawBitmapAttr.setDownload(true);
            String jsonString = GsonUtil.objectToJson(mDrawBitmapAttr);
            mDrawBitmapAttr.setDownload(oldState);
            File configFile = new File(fileDir, configName);
            try {
                FileUtil.writeSdcardFile(configFile.getAbsolutePath(), jsonString);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads the texture by name from Constant.PARTIAL_DIR with an empty category, using the stored
     * download flag. It then hands the bitmap to writeBitmap under the same name.
     */
    @Override
    public void writeTexture(Context context, String fileDir) {
        if (mDrawBitmapAttr != null) {
            String texture = mDrawBitmapAttr.getTexture();
            boolean isDownloadTexture = mDrawBitmapAttr.isDownload();
            Bitmap textureBitmap = ConfigUtil.loadDiyBitmap(context, Constant.PARTIAL_DIR, "", texture, isDownloadTexture);
            writeBitmap(fileDir, texture, textureBitmap);
        }
    }

}
