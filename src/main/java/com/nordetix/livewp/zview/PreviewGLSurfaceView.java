/*
 * Hosts a LiveWallRenderer in a GLES 2 surface for previewing a wallpaper. The renderer is created
 * only on the first initData call, which starts continuous rendering. Touch, bitmap saving, pause
 * and resume are forwarded only while a renderer exists. onSurfaceDestory tears down the surface
 * and drops the renderer.
 */
package com.nordetix.livewp.zview;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.nordetix.livewp.renderer.LiveWallRenderer;

public class PreviewGLSurfaceView extends GLSurfaceView {
    private LiveWallRenderer mRenderer;
    private Context mContext;

    public PreviewGLSurfaceView(Context context) {
        super(context);
        init(context);
    }

    public PreviewGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }

    private void init(Context context) {
        mContext = context;
        // The client version must be set before setRenderer, which is why it is set here at
        // construction and not in initData.
        setEGLContextClientVersion(2);
    }


    public void initData(String wpName, boolean isDownload) {
        // GLSurfaceView accepts setRenderer only once, so later calls ignore wpName and isDownload
        // and just request a frame.
        if (mRenderer==null){
        mRenderer = new LiveWallRenderer(mContext, wpName, isDownload);
        setRenderer(mRenderer);
        setRenderMode(RENDERMODE_CONTINUOUSLY);
        }
        requestRender();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mRenderer != null) {
            // The renderer sees every touch, but the value returned is the superclass's own
            // handling of the event.
            mRenderer.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    public void savePreviewBitmap(Handler handler) {
        if (mRenderer != null) {
            mRenderer.savePreviewBitmap(handler);
        }
    }

    public void onSurfacePause(){
        // GLSurfaceView's GL thread exists only after setRenderer, so pausing or resuming before
        // initData would have nothing to act on.
        if (mRenderer != null) {
            onPause();
        }
    }

    public void onSurfaceResume(){
        if (mRenderer != null) {
            onResume();
        }
    }

    public void onSurfaceDestory(){
        onDetachedFromWindow();
        // With the renderer cleared, the touch, save, pause and resume methods do nothing
        // afterwards.
        mRenderer=null;
    }

}
