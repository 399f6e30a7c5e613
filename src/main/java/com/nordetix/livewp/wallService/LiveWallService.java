package com.nordetix.livewp.wallService;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.nordetix.livewp.renderer.LiveWallRenderer;

/**
 * The home-screen live wallpaper: draws the wallpaper the preferences whichWp and is_download
 * name, through the same renderer as the preview.
 */
public class LiveWallService extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new LiveWallEngine();
    }

    class LiveWallEngine extends Engine {
        private WallpaperGLSurfaceView glSurfaceView;
        private LiveWallRenderer renderer;

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            glSurfaceView = new WallpaperGLSurfaceView(LiveWallService.this);
            // The client version must be set before setRenderer, as in PreviewGLSurfaceView.
            glSurfaceView.setEGLContextClientVersion(2);
            renderer = new LiveWallRenderer(LiveWallService.this);
            glSurfaceView.setRenderer(renderer);
            glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
            setTouchEventsEnabled(true);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            // A pause releases the GL context, so on resume the renderer's onSurfaceCreated reads
            // whichWp and is_download again and a wallpaper chosen meanwhile shows.
            if (visible) {
                glSurfaceView.onResume();
            } else {
                glSurfaceView.onPause();
            }
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            super.onTouchEvent(event);
            renderer.onTouchEvent(event);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            glSurfaceView.onPause();
            glSurfaceView.onDestroy();
        }

        /** A GLSurfaceView drawing on the engine's surface instead of a window's. */
        class WallpaperGLSurfaceView extends GLSurfaceView {

            WallpaperGLSurfaceView(Context context) {
                super(context);
            }

            @Override
            public SurfaceHolder getHolder() {
                return getSurfaceHolder();
            }

            void onDestroy() {
                super.onDetachedFromWindow();
            }
        }
    }
}
