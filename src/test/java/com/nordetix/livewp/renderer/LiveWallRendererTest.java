/*
 * Loads sample wallpapers into LiveWallRenderer and reads its private state by reflection through
 * Fields.get. The tests check which GL programs each wallpaper's config builds, how touches reach
 * them, how queued edits apply on the next frame, and how a preview screenshot is written and
 * reported. Downloaded samples are first unpacked into the zip cache by Samples.unpack; the
 * bundled one is read from assets. Each renderer is driven through render, which plays the GL
 * callbacks in order before any assertion reads program state.
 */
package com.nordetix.livewp.renderer;

import static com.nordetix.livewp.Fields.get;
import static com.nordetix.livewp.Samples.unpack;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.nordetix.livewp.Constant;
import com.nordetix.livewp.bean.CubeData;
import com.nordetix.livewp.control.TouchProgramsControl;
import com.nordetix.livewp.db.cube.DBOperate;
import com.nordetix.livewp.manager.EditProgramManager;
import com.nordetix.livewp.utils.DensityUtil;
import com.nordetix.livewp.utils.op.CoordinateConvert;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LiveWallRendererTest {

    private static final String SAMPLES = "stubs/catalogue/data/wallpapers/";

    private final Application context = RuntimeEnvironment.getApplication();

    /** Sample (list folder/name, or the bundled one), its programs in config order, its touch effect. */
    private static final String[][] WALLPAPERS = {
            {"0/cube_sky", "DrawBitmapProgram MoveBitmapProgram AlphaChangeProgram CubeProgram", "CubeProgram"},
            {"0/cube_sea", "RipplesProgram MoveGifProgram ParticleShaderProgram CubeProgram", "RipplesProgram"},
            {"1/ball_fire", "DrawBitmapProgram AllScreenParticleProgram MoveControlProgram CylinderProgram",
                    "CylinderProgram"},
            {"1/ball_snow", "DrawBitmapProgram ObjControlProgram MultiCylinderProgram MoveParticleProgram",
                    "MoveParticleProgram"},
            {"assets/cube_local", "DrawBitmapProgram MoveBitmapProgram AlphaChangeProgram CubeProgram", "CubeProgram"},
    };

    @Test
    public void eachWallpaperBuildsTheProgramsItsConfigNames() throws Exception {
        for (String[] wallpaper : WALLPAPERS) {
            // The part before the slash is the list folder or "assets"; the part after it is the
            // name the renderer and the cubelist table use, so "1/ball_fire" gives "ball_fire".
            String name = wallpaper[0].substring(wallpaper[0].indexOf('/') + 1);
            // Only the "assets/" entry is bundled; every other sample must be unpacked before it
            // can be rendered.
            boolean isDownload = !wallpaper[0].startsWith("assets/");
            if (isDownload) {
                unpack(wallpaper[0]);
            }
            // The second load finds the cubelist row the first one stored, and must show the same.
            for (int load = 0; load < 2; load++) {
                LiveWallRenderer renderer = render(name, isDownload);
                // baseProgramList keeps the programs in the order the config names them, so the
                // joined simple names must match the second column exactly.
                List<?> programs = (List<?>) get(control(renderer), "baseProgramList");
                StringBuilder names = new StringBuilder();
                for (Object program : programs) {
                    names.append(names.length() > 0 ? " " : "").append(program.getClass().getSimpleName());
                    assertLoaded(name, program);
                }
                assertEquals(name, wallpaper[1], names.toString());
                // The touch effect is kept apart from the list, in aloneProgramMap under
                // TOUCHEFFECTTYPE.
                Object touch = ((Map<?, ?>) get(control(renderer), "aloneProgramMap"))
                        .get(TouchProgramsControl.ProgramCacheType.TOUCHEFFECTTYPE);
                assertEquals(name, wallpaper[2], touch.getClass().getSimpleName());
            }
        }
        // After loading, a downloaded wallpaper's stored background is a path under the zip cache,
        // while the bundled one keeps its bare file name.
        assertEquals(Constant.ZIP_CACHE_DIR + "/cube_sky/bg.png",
                DBOperate.getInstance(context).getCubeData("cube_sky").getCube_bg());
        assertEquals("bg.png", DBOperate.getInstance(context).getCubeData("cube_local").getCube_bg());
    }

    @Test
    public void touchEffectsFollowTheFinger() throws Exception {
        unpack("0/cube_sea");
        LiveWallRenderer sea = render("cube_sea", true);
        Object ripples = ((List<?>) get(control(sea), "baseProgramList")).get(0);
        float w = DensityUtil.getWindowWidth(context);
        float h = DensityUtil.getWindowHeigth(context);
        // Touching at a quarter of the width and half the height must be stored as normalized
        // coordinates: 0.25 and 0.5, with isStartWave set to 1.
        sea.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, w / 4, h / 2, 0));
        assertEquals(0.25f, (float) get(ripples, "touchx"), 1e-6);
        assertEquals(0.5f, (float) get(ripples, "touchy"), 1e-6);
        assertEquals(1f, (float) get(ripples, "isStartWave"), 0);

        unpack("1/ball_snow");
        LiveWallRenderer renderer = render("ball_snow", true);
        // Index 3 is MoveParticleProgram, following the ball_snow order in WALLPAPERS.
        Object particles = ((List<?>) get(control(renderer), "baseProgramList")).get(3);
        renderer.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 200, 0));
        // Each step advances the main looper 100 ms and then draws, so emission can run; after
        // three steps at least one particle must exist.
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            renderer.onDrawFrame(null);
        }
        int born = (int) get(particles, "count");
        assertTrue(born > 0);
        float[] x = (float[]) get(particles, "px");
        // px holds GL-space x, so the first particle must lie within 0.2 of the touch x converted
        // by CoordinateConvert.toGLX.
        assertTrue(Math.abs(x[0] - CoordinateConvert.toGLX(100)) < 0.2f);
        renderer.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 200, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        renderer.onDrawFrame(null);
        // After ACTION_UP no new particles may be born, so the count can only stay level or fall.
        assertTrue((int) get(particles, "count") <= born);
    }

    @Test
    public void queuedEditsReachTheProgramsAndTheRow() throws Exception {
        unpack("0/cube_sky");
        LiveWallRenderer renderer = render("cube_sky", true);
        List<?> programs = (List<?>) get(control(renderer), "baseProgramList");
        // The array is cloned so the old ids survive if the program changes it in place; for
        // cube_sky, index 3 is CubeProgram and index 0 is DrawBitmapProgram.
        int[] faces = ((int[]) get(programs.get(3), "textures")).clone();
        int background = (int) get(programs.get(0), "textureId");
        String image = new File(Constant.ZIP_CACHE_DIR, "cube_sky/sun.png").getAbsolutePath();

        // Both calls only queue edits; the next onDrawFrame applies them and empties the queue,
        // which isHasTextureData then reports as false.
        EditProgramManager.ChangeTexture(context, EditProgramManager.CUBE_TOP, image, "cube_sky", false);
        EditProgramManager.ChangeBg(context, image, "cube_sky");
        renderer.onDrawFrame(null);

        assertFalse(EditProgramManager.isHasTextureData());
        int[] edited = (int[]) get(programs.get(3), "textures");
        // A CUBE_TOP edit must change slot 0 of the face textures and leave the other slots, such
        // as slot 1, unchanged.
        assertNotEquals(faces[0], edited[0]);
        assertEquals(faces[1], edited[1]);
        assertNotEquals(background, get(programs.get(0), "textureId"));
        // Applying the edits also writes the new paths into the cubelist row.
        CubeData row = DBOperate.getInstance(context).getCubeData("cube_sky");
        assertEquals(image, row.getCube_top());
        assertEquals(image, row.getCube_bg());
    }

    @Test
    public void shareScreenshotIsWrittenAndReported() throws Exception {
        unpack("0/cube_sky");
        LiveWallRenderer renderer = render("cube_sky", true);
        final List<Integer> codes = new ArrayList<Integer>();
        final String[] path = new String[1];
        // Messages are collected in arrival order; what 2 carries the saved file path in obj.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                codes.add(msg.what);
                if (msg.what == 2) {
                    path[0] = (String) msg.obj;
                }
            }
        };
        // savePreviewBitmap only requests a capture, and the next frame takes it. The loop then
        // sleeps and drains the main looper until the path arrives or about five seconds (100 x 50
        // ms) pass.
        renderer.savePreviewBitmap(handler);
        renderer.onDrawFrame(null);
        for (int i = 0; i < 100 && path[0] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, codes.size());
        assertEquals(1, (int) codes.get(0));
        assertEquals(new File(Constant.BACKUP_IMAGE_CACHE_DIR, Constant.SHARE_PREVIEW_TEMP).getAbsolutePath(), path[0]);
        // The saved image is 512 pixels wide even though the surface is only 320 wide.
        assertEquals(512, BitmapFactory.decodeFile(path[0]).getWidth());
    }

    @Test
    public void aMissingOrBadConfigAddsNothing() throws Exception {
        File broken = new File(Constant.ZIP_CACHE_DIR, "broken");
        broken.mkdirs();
        // The config stops mid-object, so parsing it must fail.
        Files.write(new File(broken, "config.json").toPath(), "{\"programConfigList\":".getBytes("UTF-8"));
        // A name with no folder and a name whose config is cut short must both leave the renderer
        // with no programs.
        for (String name : new String[]{"nowhere", "broken"}) {
            LiveWallRenderer renderer = render(name, true);
            assertTrue(((List<?>) get(control(renderer), "baseProgramList")).isEmpty());
        }
    }

    /** Runs the renderer as a GL thread would: surface created, sized, two frames drawn. */
    private LiveWallRenderer render(String name, boolean isDownload) {
        // Calls follow GL order: surface created, sized to 320x470, then two frames with a 20 ms
        // clock gap between them.
        LiveWallRenderer renderer = new LiveWallRenderer(context, name, isDownload);
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 320, 470);
        renderer.onDrawFrame(null);
        SystemClock.sleep(20);
        renderer.onDrawFrame(null);
        return renderer;
    }

    /** What each kind of program loaded from its JSON. */
    private static void assertLoaded(String name, Object program) throws Exception {
        String what = name + " " + program.getClass().getSimpleName();
        // Each kind of program is checked through the field it fills from its JSON.
        switch (program.getClass().getSimpleName()) {
            case "CubeProgram":
                for (int texture : (int[]) get(program, "textures")) {
                    // A positive id shows a texture was created for every cube face.
                    assertTrue(what, texture > 0);
                }
                break;
            case "MoveBitmapProgram":
                assertEquals(what, 2, ((List<?>) get(program, "drawList")).size());
                for (Object sprite : (List<?>) get(program, "drawList")) {
                    assertTrue(what, (int) get(sprite, "textureId") > 0);
                }
                break;
            case "MoveGifProgram":
                assertEquals(what, 2, ((int[]) get(program, "frameTextures")).length);
                break;
            case "ParticleShaderProgram":
            case "MoveParticleProgram":
                assertNotNull(what, get(program, "particlesData"));
                break;
            case "AllScreenParticleProgram":
                assertEquals(what, 50, get(program, "count"));
                break;
            case "ObjControlProgram":
                // There is no break here, so ObjControlProgram is also checked for a moveDataList
                // of one entry.
                assertEquals(what, 24, get(program, "vCount"));
                // fall through: the models come as the sprites do
            case "MoveControlProgram":
                assertEquals(what, 1, ((List<?>) get(program, "moveDataList")).size());
                break;
            default:
                // Any other program holds a single bitmap, which must have a positive textureId.
                assertTrue(what, (int) get(program, "textureId") > 0);
        }
    }

    private static Object control(LiveWallRenderer renderer) throws Exception {
        // The renderer's effectProgramsControl holds both the program list and the touch-effect
        // map read above.
        return get(renderer, "effectProgramsControl");
    }
}
