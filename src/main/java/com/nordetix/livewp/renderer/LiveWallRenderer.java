/*
 * Renders the live wallpaper's effect programs into a GLSurfaceView. On surface creation it loads
 * the programs for the chosen wallpaper into an EffectProgramsControl. On a size change it sets
 * the viewport and the orthographic projection and camera, in both MatrixState and the control.
 * Each frame clears the screen, enables blending, applies texture changes queued in
 * EditProgramManager, draws the effects and then runs the tasks queued with addTaskOnDraw. Other
 * threads hand GL work to the render thread through that queue, as savePreviewBitmap does to read
 * the finished frame. Touch events are forwarded to the control once it exists.
 */
package com.nordetix.livewp.renderer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.opengl.GLES20;
import android.opengl.GLException;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;

import com.nordetix.livewp.Constant;
import com.nordetix.livewp.R;
import com.nordetix.livewp.control.EffectProgramsControl;
import com.nordetix.livewp.control.ProgramsControl;
import com.nordetix.livewp.manager.EditProgramManager;
import com.nordetix.livewp.manager.ProgramManager;
import com.nordetix.livewp.program.DrawBitmapProgram;
import com.nordetix.livewp.program.DrawRectProgram;
import com.nordetix.livewp.program.ParticleShaderProgram;
import com.nordetix.livewp.utils.SharePrefUtil;
import com.nordetix.livewp.utils.op.ConfigUtil;
import com.nordetix.livewp.utils.op.Geometry;
import com.nordetix.livewp.utils.op.MatrixState;

import java.nio.IntBuffer;
import java.util.LinkedList;
import java.util.Queue;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * 动态壁纸渲染器类
 */

public class LiveWallRenderer implements GLSurfaceView.Renderer {

    private final float[] projectionMatrix = new float[16];
    private final float[] viewMatrix = new float[16];
    private EffectProgramsControl effectProgramsControl;
    private int texture = -1;
    private int vWidth, vHeight;

    private final Context context;
    private ParticleShaderProgram particleProgram;
    private long globalStartTime;
    final Geometry.Vector particleDirection = new Geometry.Vector(-0.1f, -0.1f, 0f);
    final float angleVarianceInDegrees = 5f;
    final float speedVariance = 1f;
    private int texture_source = -1;
    private int texture_flutter = -1;
    boolean isInRect;
    private DrawRectProgram drawRectProgram;
    private DrawBitmapProgram drawBitmapProgram;
    private boolean isPreview = true;
    private boolean isDownloadFile;
    private String witch;
    private ProgramsControl programsControl;
    private Queue<Runnable> addTaskOnDraw = new LinkedList<Runnable>();

    /**
     * Wallpaper mode: with isPreview false, setProgram reads the wallpaper name and download flag
     * from shared preferences.
     */
    public LiveWallRenderer(Context context) {
        this.context = context;
        isPreview = false;
    }
    /**
     * Preview mode: the wallpaper name and download flag are given directly and setProgram does
     * not read preferences.
     */
    public LiveWallRenderer(Context context, String witch, boolean isDownloadFile) {
        this.context = context;
        isPreview = true;
        this.isDownloadFile = isDownloadFile;
        this.witch = witch;
    }

    @Override
    public boolean equals(Object obj) {
        return super.equals(obj);
    }

    @Override
    public void onSurfaceCreated(GL10 glUnused, EGLConfig config) {
        GLES20.glClearColor(0f, 0f, 0f, 0f);
        setProgram();
    }


    public void setProgram() {
        if (!isPreview) {
            witch = SharePrefUtil.getString(context, "whichWp");
            // The stored value is cut at its last slash, e.g. "a/b/c" becomes "a/b".
            if (witch.contains("/")) {
                witch = witch.substring(0, witch.lastIndexOf("/"));
            }
            isDownloadFile = SharePrefUtil.getBoolean(context, "is_download");
        }
        // A new control is built on every call and replaces the previous one.
        effectProgramsControl = new EffectProgramsControl();
        ProgramManager.putProgramData(context, effectProgramsControl, witch, isDownloadFile, false);
    }

    public void initMatrix(float ratio) {
        effectProgramsControl.initMatrix(ratio);
    }


    @Override
    public void onSurfaceChanged(GL10 glUnused, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        vWidth = width;
        vHeight = height;
        // Example: 1080×1920 gives ratio 0.5625, so x spans -0.5625..0.5625 and pixels stay
        // square.
        final float ratio = (float) width / height;
        MatrixState.setProjectOrtho(-ratio, ratio, -1, 1, 1, 10);     //设置正交投影
        MatrixState.setCamera(0, 0, 3f, 0f, 0f, 0f, 0f, 1.0f, 0.0f);   //设置摄像机
        MatrixState.setInitStack();

        initMatrix(ratio);
    }

    @Override
    public void onDrawFrame(GL10 glUnused) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        GLES20.glEnable(GLES20.GL_BLEND);
        // Texture changes are applied here on the render thread, where the GL context is current;
        // the queue is drained while holding its monitor.
        if (EditProgramManager.isHasTextureData()) {
            Queue<EditProgramManager.TextureData> list = EditProgramManager.getTextureDataList();
            synchronized (list) {
                while (list.size() > 0) {
                    EditProgramManager.TextureData textureData = list.poll();
                    effectProgramsControl.changeTexture(context, textureData);
                }
            }
        }

        // Queued tasks run after drawing, so a pixel read in a task sees this frame.
        effectProgramsControl.drawFrame();
        synchronized (addTaskOnDraw) {
            while (addTaskOnDraw.size() > 0) {
                addTaskOnDraw.poll().run();
            }
        }

    }

    /**
     * 从屏幕中保存预览图到本地目录，用于保存生成的单个动态壁纸的预览图
     *
     * @param handler
     */
    private void toSavePreviewBitmap(final Handler handler) {

        // Message codes: 1 before reading, 2 with the image path on success, 0 on a GLException.
        handler.sendEmptyMessage(1);
        // The buffers are sized from the dimensions last set by onSurfaceChanged.
        final int[] bitmapBuffer = new int[vWidth * vHeight];
        final int[] bitmapSource = new int[vWidth * vHeight];
        IntBuffer ib = IntBuffer.wrap(bitmapBuffer);
        ib.position(0);
        try {
            // The read must run on the render thread; the pixel conversion and file writing then
            // move to a new thread.
            GLES20.glReadPixels(0, 0, vWidth, vHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, ib);
            new Thread(new Runnable() {
                public void run() {
                    // 上下翻转并交换红蓝通道
                    for (int i = 0; i < vHeight; i++) {
                        int offset1 = i * vWidth;
                        int offset2 = (vHeight - i - 1) * vWidth;
                        for (int j = 0; j < vWidth; j++) {
                            int texturePixel = bitmapBuffer[offset1 + j];
                            int blue = (texturePixel >> 16) & 0xff;
                            int red = (texturePixel << 16) & 0x00ff0000;
                            int pixel = (texturePixel & 0xff00ff00) | red | blue;
                            bitmapSource[offset2 + j] = pixel;
                        }
                    }
                    Bitmap bitmap = Bitmap.createBitmap(bitmapSource, vWidth, vHeight, Bitmap.Config.RGB_565);
                    // Scales to 512 pixels wide and keeps the aspect ratio with integer division,
                    // e.g. 1080×1920 gives 512×910.
                    Bitmap savebitmap = Bitmap.createScaledBitmap(bitmap, 512, bitmap.getHeight() * 512 / bitmap.getWidth(), true);
                    Canvas canvas = new Canvas(savebitmap);
                    Bitmap watermark = BitmapFactory.decodeResource(context.getResources(), R.drawable.watermark2);
                    watermarkBitmap(canvas, watermark);
                    String imgPath = ConfigUtil.writeBitmap(context, savebitmap, Constant.BACKUP_IMAGE_CACHE_DIR, Constant.SHARE_PREVIEW_TEMP);
                    Message message = Message.obtain();
                    message.what = 2;
                    message.obj = imgPath;
                    handler.sendMessage(message);
                }
            }).start();
        } catch (GLException e) {
            handler.sendEmptyMessage(0);
            e.printStackTrace();
        }
    }

    /**
     * Queues the save, so it runs on the render thread after the next frame has been drawn.
     */
    public void savePreviewBitmap(final Handler handler) {
        addTaskOnDraw(new Runnable() {
            @Override
            public void run() {
                toSavePreviewBitmap(handler);
            }
        });
    }

    /**
     * 添加水印
     *
     * @param canvas
     */
    public static void watermarkBitmap(Canvas canvas, Bitmap watermark) {
        // The watermark is drawn 10 pixels in from the bottom-right corner and then recycled, so
        // the caller must not reuse that bitmap.
        if (watermark != null && !watermark.isRecycled()) {
            int ww = watermark.getWidth();
            int wh = watermark.getHeight();
            canvas.drawBitmap(watermark, canvas.getWidth() - ww - 10,
                    canvas.getHeight() - wh - 10, null);
            watermark.recycle();
        }
    }

    public void onTouchEvent(MotionEvent event) {
        // Touches can arrive before onSurfaceCreated has built the control.
        if (effectProgramsControl == null) {
            return;
        }
        // The three actions are forwarded alike; any other action is dropped.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                effectProgramsControl.onTouch(event);
                break;
            case MotionEvent.ACTION_UP:
                effectProgramsControl.onTouch(event);
                break;
            case MotionEvent.ACTION_MOVE:
                effectProgramsControl.onTouch(event);
                break;
        }
    }

    public void addTaskOnDraw(final Runnable runnable) {
        // Callers run on other threads, so adding to the queue locks the same monitor that
        // onDrawFrame holds while draining it.
        synchronized (addTaskOnDraw) {
            addTaskOnDraw.add(runnable);
        }
    }

}
