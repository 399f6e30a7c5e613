/*
 * Runs the live wallpaper service under Robolectric and plays the host's part. It stores a
 * wallpaper choice in the shared preferences, creates and shows an engine, then drives the
 * engine's renderer by hand as the GL thread would. Private state is reached through Fields.get by
 * field name, so renaming renderer, effectProgramsControl, aloneProgramMap, baseProgramList or
 * camera_direction breaks the test.
 */
package com.nordetix.livewp.wallService;

import static com.nordetix.livewp.Fields.get;
import static com.nordetix.livewp.Samples.unpack;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

import com.nordetix.livewp.control.TouchProgramsControl;
import com.nordetix.livewp.renderer.LiveWallRenderer;
import com.nordetix.livewp.utils.SharePrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LiveWallServiceTest {

    private final Application context = RuntimeEnvironment.getApplication();

    @Test
    public void engineDrawsTheChosenWallpaperAndPicksUpANewChoice() throws Exception {
        // as the preview's Set leaves them for a downloaded wallpaper
        SharePrefUtil.setString(context, "whichWp", unpack("0/cube_sky"));
        SharePrefUtil.setBoolean(context, "is_download", true);
        WallpaperService service = Robolectric.buildService(LiveWallService.class).create().get();
        WallpaperService.Engine engine = service.onCreateEngine();
        engine.onCreate(engine.getSurfaceHolder());
        engine.onVisibilityChanged(true);

        // The GL thread of the host calls the renderer the engine holds.
        LiveWallRenderer renderer = (LiveWallRenderer) get(engine, "renderer");
        // The GL10 and EGLConfig arguments are null, so this passes only while the renderer does
        // not use them; the surface is 320 by 470.
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 320, 470);
        renderer.onDrawFrame(null);
        // One frame after creation the base list holds four programs, and the touch-effect slot of
        // the alone map must hold a CubeProgram, checked by simple class name.
        assertEquals(4, programs(renderer).size());
        Object cube = ((Map<?, ?>) get(get(renderer, "effectProgramsControl"), "aloneProgramMap"))
                .get(TouchProgramsControl.ProgramCacheType.TOUCHEFFECTTYPE);
        assertEquals("CubeProgram", cube.getClass().getSimpleName());

        // A drag on the home screen turns the cube.
        float direction = (float) get(cube, "camera_direction");
        // A 100-pixel drag to the right along y 200, ten milliseconds long.
        engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 200, 0));
        engine.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 200, 200, 0));
        // A delta of 0 lets any change of the camera direction pass.
        assertNotEquals(direction, (float) get(cube, "camera_direction"), 0);

        // Hidden, a new choice is made; shown again, the new surface draws it.
        engine.onVisibilityChanged(false);
        // A choice that names no wallpaper, so the next surface creation loads no programs.
        SharePrefUtil.setString(context, "whichWp", "nowhere");
        engine.onVisibilityChanged(true);
        renderer.onSurfaceCreated(null, null);
        assertTrue(programs(renderer).isEmpty());
        engine.onDestroy();
    }

    private static List<?> programs(LiveWallRenderer renderer) throws Exception {
        return (List<?>) get(get(renderer, "effectProgramsControl"), "baseProgramList");
    }
}
